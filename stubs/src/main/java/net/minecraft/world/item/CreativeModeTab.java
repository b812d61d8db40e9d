// Stand-in for Minecraft's CreativeModeTab: a titled tab whose items the loader fills; the vanilla combat tab registers here.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public static final ResourceKey<CreativeModeTab> COMBAT = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("combat"));

    static {
        Registry.builtIn(Registries.CREATIVE_MODE_TAB).register(COMBAT.location(),
                builder(Row.TOP, 4).title(Component.translatable("itemGroup.combat")).build());
    }

    public final Component title;
    public final DisplayItemsGenerator displayItems;
    public final List<ItemStack> items = new ArrayList<>();

    private CreativeModeTab(Builder builder) {
        this.title = builder.title;
        this.displayItems = builder.displayItems;
    }

    /**
     * Row and column are ignored here; Minecraft's builder places the tab by them.
     */
    public static Builder builder(Row row, int column) {
        return new Builder();
    }

    public enum Row { TOP }

    public interface Output {
        void accept(ItemLike item);
    }

    public interface DisplayItemsGenerator {
        void accept(Object parameters, Output output);
    }

    public static class Builder {
        private Component title;
        private DisplayItemsGenerator displayItems;

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        /**
         * The icon is dropped here, unlike Minecraft, which shows it on the tab.
         */
        public Builder icon(Supplier<ItemStack> icon) {
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator displayItems) {
            this.displayItems = displayItems;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }
}
