// Stand-in for the licence dialog library t9 (unknown library, not served here): a notice, made of
// a name, a link and the licence text.
package t9;

public class a_2 {
    final String name;
    final String url;
    final String licence;

    public a_2(String name, String url, String licence) {
        this.name = name;
        this.url = url;
        this.licence = licence;
    }
}
