// Stand-in for umeng's UMWeb (a link to share), kept under the shrunken names the app uses:
// a(d) thumbnail, b(String) title, a(String) description.
package com.umeng.socialize.media;

public class g {
    public final String url;
    public d thumb;
    public String title;
    public String description;

    public g(String url) {
        this.url = url;
    }

    public void a(d thumb) {
        this.thumb = thumb;
    }

    public void b(String title) {
        this.title = title;
    }

    public void a(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return url + " [" + title + "]";
    }
}
