// Stand-in for the consent library (known only by its obfuscated name c.d.a): the consent state.
// Nothing in the app asks for consent, so it stays UNKNOWN until a caller sets it.
package c.d.a;

public class e {

    public enum a_2 {
        UNKNOWN, NO_CONSENT, NON_PERSONAL_CONSENT_ONLY, PERSONAL_CONSENT, AUTOMATIC_PERSONAL_CONSENT;

        /** Whether personal data may be used. */
        public boolean b() {
            return this == PERSONAL_CONSENT || this == AUTOMATIC_PERSONAL_CONSENT;
        }
    }

    private a_2 consent = a_2.UNKNOWN;

    public a_2 a() {
        return consent;
    }

    public void a(a_2 consent) {
        this.consent = consent;
    }
}
