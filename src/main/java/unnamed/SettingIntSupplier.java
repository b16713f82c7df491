package unnamed;

public final class SettingIntSupplier implements ValueSupplier {

    public static final SettingIntSupplier INSTANCE = new SettingIntSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ConfigFlags.LONG_FLAG;
        // Returns the flag value uncast, as RemoteIntSupplier does.
        return SettingFlags.INSTANCE.get().value();
    }
}
