// Stand-in for the colour-picker library (known only by its obfuscated name c.b.a): hears each
// colour the user taps.
package c.b.a;

public interface e {
    void a(int colour);
}
