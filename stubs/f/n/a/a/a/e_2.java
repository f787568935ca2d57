// Stand-in for a text helper of the same unnamed SDK as f.n.a.c (renamed name): b(s) tells an empty string.
package f.n.a.a.a;

public final class e_2 {
    private e_2() {
    }

    public static boolean b(String s) {
        return s == null || s.length() == 0;
    }
}
