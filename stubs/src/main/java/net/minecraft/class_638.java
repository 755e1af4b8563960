// Stand-in for Minecraft's ClientWorld (class_638): its time and the players in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {

    long time;
    private final List<class_1657> players = new ArrayList<>();

    public long method_8510() { return time; }
    public List<class_1657> method_18456() { return players; }
}
