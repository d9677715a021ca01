package l.f.i;

/**
 * Replacement HTTP helper (see r): a form POST; n(path) starts one, d(key, value) adds a field.
 */
public class p extends r {
    private p(String path) {
        super(path);
    }

    public static p n(String path) {
        return new p(path);
    }

    public p d(String key, Object value) {
        form.put(key, String.valueOf(value));
        return this;
    }
}
