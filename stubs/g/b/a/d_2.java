package g.b.a;

import java.util.List;

/**
 * Stand-in (see j_2): the answer to a permission request.
 * a(granted, all): the permissions granted, and whether that is all of them;
 * b(denied, never): the permissions refused, and whether one of them may no longer be asked for.
 */
public interface d_2 {
    void a(List<String> granted, boolean all);

    void b(List<String> denied, boolean never);
}
