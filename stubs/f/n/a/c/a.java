// Stand-in for the device-info record of an SDK that the code names only by renamed (minified) names and
// that can't be told from it; field d is the device id that AppInfoUtil reads.
package f.n.a.c;

public class a {
    public String d;

    public a(String d) {
        this.d = d;
    }
}
