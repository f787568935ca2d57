// Stand-in for a newbie-guide overlay library that the code names only by renamed names (no registry serves it):
// the shapes a highlight can take.
package f.d.a.a.c;

public interface b {
    enum a { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }
}
