package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint type (the host). */
public interface ClientModInitializer {

    void onInitializeClient();
}
