/*
 * Wires the mod into the loader: the constructor registers the server config, listens for payload
 * registration so clients can send one audit payload type to the server, and adds the admin
 * command tree. On a client it also adds a login listener and a tick listener. On each client
 * login the watcher state is cleared first, and then the scanner's payload is built and sent. The
 * server therefore gets a fresh report for every session.
 */
package com.example.clientaudit;

import com.example.clientaudit.antixray.AntiXrayConfig;
import com.example.clientaudit.antixray.SpectateCommand;
import com.example.clientaudit.client.ClientScanner;
import com.example.clientaudit.client.PackWatcher;
import com.example.clientaudit.network.AuditPayload;
import com.example.clientaudit.server.ServerPayloadHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(ClientAudit.MODID)
public class ClientAudit {

    public static final String MODID = "clientaudit";

    public ClientAudit(IEventBus modEventBus) {
        // The config is registered during construction, before any listener runs, so command
        // permission checks and Discord settings have a spec to read from.
        AntiXrayConfig.register();

        // Payload registration arrives on the mod event bus, while commands and in-game events
        // arrive on the global NeoForge bus.
        modEventBus.addListener(this::registerPayloads);
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);

        // The login and tick listeners are added only on a client distribution, so a dedicated
        // server never hooks client network events.
        if (FMLEnvironment.dist.isClient()) {
            NeoForge.EVENT_BUS.addListener(this::onClientLogin);
            NeoForge.EVENT_BUS.addListener(PackWatcher::onClientTick);
        }
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // "1" is the version tag for this mod's payloads, and both sides of a connection compare
        // it. Changing it changes what the other side must register.
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                AuditPayload.TYPE,
                AuditPayload.STREAM_CODEC,
                ServerPayloadHandler::handle
        );
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        SpectateCommand.register(event.getDispatcher());
    }

    private void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Wipe old watcher state for new session
        PackWatcher.reset();
        // Sending happens after the reset, so the payload and the watcher start from the same
        // session state.
        PacketDistributor.sendToServer(ClientScanner.buildPayload());
    }
}
