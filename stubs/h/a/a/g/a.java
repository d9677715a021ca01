package h.a.a.g;

/**
 * Replacement rx observer (see com.rxjava.rxlife.f_2): d(value) for the result, then onComplete(),
 * or onError(throwable).
 */
public abstract class a<T> {
    public abstract void d(T value);

    public abstract void onComplete();

    public abstract void onError(Throwable e);
}
