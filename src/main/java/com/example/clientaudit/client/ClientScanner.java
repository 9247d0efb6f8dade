/*
 * Collects what the client has loaded and installed so it can be reported to the server.
 * buildPayload lists every loaded mod except this one, plus each folder or .zip file in the
 * resource pack directory, and wraps both lists in an AuditPayload. getAvailablePackIds lists the
 * same folder but returns bare file names. Both methods return empty or partial lists rather than
 * throwing when the client instance, the folder or the directory listing is unavailable.
 */
package com.example.clientaudit.client;

import com.example.clientaudit.ClientAudit;
import com.example.clientaudit.network.AuditPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;

public class ClientScanner {

    /**
     * Builds both report lists in the "Name (id: x)" form that the server's id extraction depends
     * on.
     */
    public static AuditPayload buildPayload() {
        List<String> mods  = new ArrayList<>();
        List<String> packs = new ArrayList<>();

        ModList.get().getMods().forEach(mod -> {
            // Skip our own mod so it doesn't self-report
            if (ClientAudit.MODID.equals(mod.getModId())) return;

            // For example, a mod shown as "JEI" with id "jei" becomes "JEI (id: jei)".
            mods.add(mod.getDisplayName() + " (id: " + mod.getModId() + ")");
        });

        Minecraft mc = Minecraft.getInstance();
        if (mc != null) {
            Path resourcePackDir = mc.getResourcePackDirectory();
            // A missing folder leaves the pack list empty, but the payload is still built and
            // carries the mod list.
            if (resourcePackDir != null && Files.exists(resourcePackDir)) {
                try (Stream<Path> files = Files.list(resourcePackDir)) {
                    files.filter(p -> {
                            String name = p.getFileName().toString().toLowerCase();
                            // The extension check is case-insensitive, so "Pack.ZIP" counts. Loose
                            // files of any other type are ignored.
                            return Files.isDirectory(p) || name.endsWith(".zip");
                        })
                        .sorted()
                        .forEach(p -> packs.add(p.getFileName().toString() + " (id: file/" + p.getFileName().toString() + ")"));
                } catch (IOException e) {
                    // On a listing failure only the error is printed, so any packs added before it
                    // stay in the report.
                    System.err.println("[X-SHIELD] Failed to scan resourcepacks folder: " + e.getMessage());
                }
            }
        }

        return new AuditPayload(mods, packs);
    }

    /**
     * Returns bare names sorted as strings, for example "Faithful.zip", without the "(id:
     * file/...)" suffix that buildPayload adds.
     */
    public static List<String> getAvailablePackIds() {
        List<String> result = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return result;

        Path resourcePackDir = mc.getResourcePackDirectory();
        if (resourcePackDir != null && Files.exists(resourcePackDir)) {
            try (Stream<Path> files = Files.list(resourcePackDir)) {
                files.filter(p -> Files.isDirectory(p) || p.getFileName().toString().toLowerCase().endsWith(".zip"))
                     .map(p -> p.getFileName().toString())
                     .sorted()
                     .forEach(result::add);
            } catch (IOException e) {
                System.err.println("[X-SHIELD] Failed to list resourcepacks: " + e.getMessage());
            }
        }
        return result;
    }
}
