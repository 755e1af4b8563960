/*
 * Hands the Mod Menu API a factory that opens DonutScreen as this mod's configuration screen.
 */
package com.jaldazo.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return DonutScreen::new;
    }
}
