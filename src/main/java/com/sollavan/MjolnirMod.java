/*
 * Registers the hammer item, its thrown entity type, two sound events and a creative tab through
 * deferred registers, and ties them to the mod event bus in the constructor. Networking is set up
 * with three client-to-server payloads and one server-to-client payload, `RaiseHandPayload`, which
 * `tryRecall` broadcasts. On the game bus, every server tick advances the `HammerLedger` state and
 * every server-side player tick advances `HammerTravel`. `tryRecall` is the recall entry point: it
 * cancels any travel, checks the ledger for a pending hammer, plays the effects and hands control
 * to `HammerLedger.recall`.
 */
package com.sollavan;

import com.sollavan.entity.ThrownMjolnir;
import com.sollavan.item.MjolnirItem;
import com.sollavan.network.RaiseHandPayload;
import com.sollavan.network.RecallPayload;
import com.sollavan.network.StopHammerPayload;
import com.sollavan.network.TravelHammerPayload;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * Lógica común (cliente y servidor): registro del martillo, sus atributos, la
 * entidad proyectil, los sonidos, la pestaña y el bus de red.
 */
@Mod(MjolnirMod.MODID)
public class MjolnirMod {

    /**
     * The namespace for every registry name, resource location and translation key below, and for
     * the entity type id built in THROWN_MJOLNIR.
     */
    public static final String MODID = "mjolnir";

    // Registros: items, entidades, pestañas creativas y sonidos.
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, MODID);

    /**
     * Played by tryRecall at the player's position; a variable-range event lets its audible range
     * follow the volume passed to playSound.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> FINGER_SNAP = SOUND_EVENTS.register("finger_snap",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MODID, "finger_snap")));

    public static final DeferredHolder<SoundEvent, SoundEvent> RETURN = SOUND_EVENTS.register("return",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MODID, "return")));

    // El martillo: no apilable, resistente al fuego y con los atributos de ataque de MjolnirItem.
    public static final DeferredItem<MjolnirItem> MJOLNIR = ITEMS.registerItem(
            "mjolnir",
            MjolnirItem::new,
            new Item.Properties()
                    .stacksTo(1)
                    .fireResistant()
                    .attributes(MjolnirItem.createAttributes()));

    /**
     * A 0.6 by 0.6 hitbox; an update interval of 1 means clients get position updates every tick,
     * and the renderer relies on that to follow the velocity smoothly.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ThrownMjolnir>> THROWN_MJOLNIR =
            ENTITY_TYPES.register("thrown_mjolnir",
                    () -> EntityType.Builder.<ThrownMjolnir>of(ThrownMjolnir::new, MobCategory.MISC)
                            .sized(0.6F, 0.6F)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build(MODID + ":thrown_mjolnir"));

    /**
     * The icon and contents are suppliers because MJOLNIR only resolves after item registration
     * has run, so calling MJOLNIR.get() when this field is initialised would fail.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            CREATIVE_TABS.register("mjolnir",
                    () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                            .title(Component.translatable("itemGroup." + MODID))
                            .icon(() -> MJOLNIR.get().getDefaultInstance())
                            .displayItems((params, output) -> output.accept(MJOLNIR.get()))
                            .build());

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Each DeferredRegister must be attached to the mod bus before the registry events fire;
     * otherwise its holders never bind and get() throws.
     */
    public MjolnirMod(final IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        SOUND_EVENTS.register(modEventBus);

        // These two listeners handle mod-bus events, while the tick listeners below go on the game
        // bus (NeoForge.EVENT_BUS).
        modEventBus.addListener(MjolnirMod::addCreative);
        modEventBus.addListener(MjolnirMod::registerPayloads);

        NeoForge.EVENT_BUS.addListener(MjolnirMod::onServerTick);
        NeoForge.EVENT_BUS.addListener(MjolnirMod::onPlayerTick);

        LOGGER.info("Mjolnir cargado");
    }

    // --- Red -------------------------------------------------------------------------------

    private static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Version string for this payload set; both sides are expected to register the same value.
        PayloadRegistrar registrar = event.registrar("1");
        // Recall, stop and travel are requests sent from client to server, and each one is decoded
        // with its own stream codec before its handle method runs.
        registrar.playToServer(RecallPayload.TYPE, RecallPayload.STREAM_CODEC, RecallPayload::handle);
        registrar.playToServer(StopHammerPayload.TYPE, StopHammerPayload.STREAM_CODEC, StopHammerPayload::handle);
        registrar.playToServer(TravelHammerPayload.TYPE, TravelHammerPayload.STREAM_CODEC, TravelHammerPayload::handle);
        // The only server-to-client payload; tryRecall sends it so nearby clients animate the
        // raised hand.
        registrar.playToClient(RaiseHandPayload.TYPE, RaiseHandPayload.STREAM_CODEC, RaiseHandPayload::handle);
    }

    // --- Ticks ------------------------------------------------------------------------------

    private static void onServerTick(final ServerTickEvent.Post event) {
        // Post phase, so the ledger runs after the worlds have ticked; the ledger is looked up per
        // server and that server is passed back in.
        HammerLedger.get(event.getServer()).serverTick(event.getServer());
    }

    private static void onPlayerTick(final PlayerTickEvent.Post event) {
        // The player tick fires on both logical sides; this check limits hammer travel to the
        // server copy of each player.
        if (event.getEntity() instanceof ServerPlayer player) {
            HammerTravel.tick(player);
        }
    }

    // --- Llamada ----------------------------------------------------------------------------

    /**
     * Intenta llamar al martillo: cancela el viaje en curso y, si el jugador tiene uno pendiente,
     * chasquea los dedos, levanta la mano y lo llama.
     */
    public static void tryRecall(final ServerPlayer player) {
        HammerTravel.cancel(player); // una nueva llamada interrumpe el viaje en curso
        HammerLedger ledger = HammerLedger.get(player.server);
        // When nothing is pending, the method returns before any sound or animation, but the
        // travel cancel above has still taken effect.
        if (!ledger.hasPending(player.getUUID())) {
            return;
        }
        // Passing null as the player sends the sound to everyone nearby, including the caller.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                FINGER_SNAP.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        // The true flag also sends the swing to the swinging player's own client.
        player.swing(InteractionHand.MAIN_HAND, true);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new RaiseHandPayload(player.getId()));
        // Recall runs last, after the sound and animation have been dispatched.
        ledger.recall(player);
    }

    // --- Misceláneo -------------------------------------------------------------------------

    private static void addCreative(final BuildCreativeModeTabContentsEvent event) {
        // Also lists the hammer in the vanilla combat tab (minecraft:combat), in addition to the
        // mod's own tab.
        if (event.getTabKey().location().equals(ResourceLocation.withDefaultNamespace("combat"))) {
            event.accept(MJOLNIR.get());
        }
    }
}
