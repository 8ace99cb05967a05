package app.ads.text;

public class Strings {
    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }
}
