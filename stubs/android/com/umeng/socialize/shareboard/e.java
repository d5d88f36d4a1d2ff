// Stand-in for umeng's SnsPlatform (one share-board entry); field a is the word it shows.
package com.umeng.socialize.shareboard;

public class e {
    public String a;

    public e(String showWord) {
        this.a = showWord;
    }
}
