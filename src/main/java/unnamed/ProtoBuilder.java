/*
 * Builder over an fl2 that starts from fl2.s(); the w60 constructor ignores its argument.
 */
package unnamed;

public final class ProtoBuilder extends ut2<fl2, ProtoBuilder> {
    public ProtoBuilder() {
        super(fl2.s());
    }

    public ProtoBuilder(w60 ignored) {
        this();
    }
}
