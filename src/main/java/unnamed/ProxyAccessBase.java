/*
 * A zo2 subclass whose final dispatchUpdate always calls l.a().h().
 */
package unnamed;

public class ProxyAccessBase extends zo2 {

    public ProxyAccessBase(vn2 current) {
        super(current);
    }

    @Override
    public final void dispatchUpdate() {
        l.a().h();
    }

}
