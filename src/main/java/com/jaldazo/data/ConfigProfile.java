package com.jaldazo.data;

/**
 * A named snapshot of the HUD, alert, radar, amethyst and ban-timer settings. DonutConfig.snapshot
 * fills it and loadProfile copies it back; Gson writes and reads it in profiles.json.
 */
public class ConfigProfile {

    public String name;
    public String created;

    public boolean hudEnabled;
    public boolean inventoryPanelEnabled;
    public boolean showCoords;
    public boolean showFps;
    public boolean showPing;
    public boolean showCompass;
    public boolean armorWarningEnabled;
    public int     armorWarnPercent;
    public boolean proximityAlertsEnabled;
    public int     alertRange;
    public int     dangerRange;
    public boolean totemPopAlertEnabled;
    public boolean killFeedEnabled;
    public int     killFeedDurationSec;
    public boolean radarEnabled;
    public boolean radarRotates;
    public int     radarRange;
    public int     radarSize;
    public boolean amethystTimerEnabled;
    public int     amethystWarnHours;
    public boolean banTimerEnabled;

    public ConfigProfile(String name) { this.name = name; }
}
