package app.measurement;

// Stands for the measurement client's instance-id flags; no flag server here, so both are off.
public final class InstanceIdFlagValues implements InstanceIdFlags {
    @Override
    public boolean isInstanceIdEnabled() {
        return false;
    }

    @Override
    public boolean isInstanceIdLogged() {
        return false;
    }
}
