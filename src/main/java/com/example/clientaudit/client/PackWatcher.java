/*
 * Re-sends the client's audit report whenever the set of resource pack entries on disk changes.
 * onClientTick runs a check on every 100th call, lists the pack folder, and sends a fresh
 * ClientScanner payload only if the list differs from the last one seen. reset rebuilds that
 * baseline and restarts the count, so the next check sends nothing unless the folder has changed
 * since.
 */
package com.example.clientaudit.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class PackWatcher {

    /**
     * Number of tick events between folder scans.
     */
    private static final int CHECK_INTERVAL = 100;
    /**
     * Shared with reset, which sets it back to 0.
     */
    private static int tickCounter = 0;
    /**
     * Sorted file names from the last scan; the report is sent only when this differs.
     */
    private static List<String> lastKnownPacks = new ArrayList<>();

    public static void onClientTick(ClientTickEvent.Post event) {
        tickCounter++;
        if (tickCounter < CHECK_INTERVAL) return;
        // The counter resets before the connection check, so skipped checks wait a further full
        // interval.
        tickCounter = 0;

        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getConnection() == null || mc.player == null) return;

        List<String> currentPacks = scanResourcePacksFolder(mc);

        // Only names are compared, so editing the contents of an existing pack triggers no report.
        if (currentPacks.equals(lastKnownPacks)) return;
        // Stores a copy so the baseline cannot change through the scanned list.
        lastKnownPacks = new ArrayList<>(currentPacks);

        PacketDistributor.sendToServer(ClientScanner.buildPayload());
    }

    /**
     * Seeds the baseline from disk, so an unchanged folder produces no extra report on the next
     * check.
     */
    public static void reset() {
        tickCounter = 0;
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) {
            lastKnownPacks = new ArrayList<>(scanResourcePacksFolder(mc));
        } else {
            lastKnownPacks = new ArrayList<>();
        }
    }

    /**
     * Uses the same filter and sort as ClientScanner.getAvailablePackIds, which keeps both lists
     * comparable.
     */
    private static List<String> scanResourcePacksFolder(Minecraft mc) {
        List<String> result = new ArrayList<>();
        Path resourcePackDir = mc.getResourcePackDirectory();
        if (resourcePackDir != null && Files.exists(resourcePackDir)) {
            try (Stream<Path> files = Files.list(resourcePackDir)) {
                files.filter(p -> Files.isDirectory(p) || p.getFileName().toString().toLowerCase().endsWith(".zip"))
                     .map(p -> p.getFileName().toString())
                     .sorted()
                     .forEach(result::add);
            } catch (IOException e) {
                System.err.println("[X-SHIELD] Failed to scan resourcepacks folder: " + e.getMessage());
            }
        }
        return result;
    }
}
