// Stand-in for the consent library (known only by its obfuscated name c.d.a): the one consent store.
package c.d.a;

public class c_2 {

    private static final c_2 store = new c_2();

    private final e state = new e();

    /** The one consent store. */
    public static c_2 e() {
        return store;
    }

    /** Its consent state. */
    public e b() {
        return state;
    }
}
