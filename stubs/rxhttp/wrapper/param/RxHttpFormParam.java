package rxhttp.wrapper.param;

/**
 * Replacement HTTP helper (see RxHttp): a form POST; postForm(path) starts one, add(key, value) adds a field.
 */
public class RxHttpFormParam extends RxHttp {
    private RxHttpFormParam(String path) {
        super(path);
    }

    public static RxHttpFormParam postForm(String path) {
        return new RxHttpFormParam(path);
    }

    public RxHttpFormParam add(String key, Object value) {
        form.put(key, String.valueOf(value));
        return this;
    }
}
