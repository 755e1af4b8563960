package com.jaldazo.features;

import com.jaldazo.config.DonutConfig;
import com.jaldazo.data.GamblingEntry;
import com.jaldazo.util.PriceParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_310;

/**
 * Reads game messages: payments for the gambling log while capture is on, and the local
 * player's kills for the kill feed.
 */
@Environment(EnvType.CLIENT)
public class ChatParser {

    private static final Pattern PAID_YOU = Pattern.compile("^(\\w+) paid you \\$([\\d.,]+[KMBkmb]?)");
    private static final Pattern YOU_PAID = Pattern.compile("^You paid (\\w+) \\$([\\d.,]+[KMBkmb]?)");
    /** Minecraft's own death line, maybe followed by " using ...". */
    private static final Pattern SLAIN = Pattern.compile("^(\\w+) was slain by (\\w+)");

    public static void register() {
        // Action bar messages (overlay) are left alone.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (!overlay) onMessage(message.getString());
        });
    }

    private static void onMessage(String line) {
        if (DonutConfig.get().gamblingCapture) {
            Matcher in = PAID_YOU.matcher(line), out = YOU_PAID.matcher(line);
            if (in.find()) addPayment("RECEIVED", in.group(1), in.group(2));
            else if (out.find()) addPayment("SENT", out.group(1), out.group(2));
        }
        Matcher kill = SLAIN.matcher(line);
        class_310 client = class_310.method_1551();
        // Only a kill by the local player goes to the feed.
        if (kill.find() && client.field_1724 != null
                && kill.group(2).equals(client.field_1724.method_5477().getString())) {
            KillFeed.addKill(kill.group(1));
        }
    }

    private static void addPayment(String type, String player, String amount) {
        double a = PriceParser.parse(amount);
        if (a < 0) return;
        DonutConfig.addGambling(new GamblingEntry(type, player, a,
            LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd HH:mm"))));
    }
}
