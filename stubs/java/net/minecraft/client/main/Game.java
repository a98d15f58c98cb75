// Stand-in for Minecraft (the launcher's game: mod loading, integrated server, one player, host commands), not the real code.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.impl.launch.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// One game: a fresh integrated server with one player. The mod is loaded once per JVM, as its
// registries are static; a new start stops the previous server.
public final class Game {
    private static final Map<String, Long> TIMES = Map.of("day", 1000L, "noon", 6000L, "night", 13000L, "midnight", 18000L);
    private static ModLoader loader;
    private static Game current;

    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft client = Minecraft.getInstance();
    private ServerPlayer player;
    private ClothConfigScreen configScreen;
    private Collection<ConfigCategory> configCategories;
    private boolean stopped;

    public static synchronized Game start() {
        if (current != null) current.stop();
        if (loader == null) {
            // The client exists before the entrypoints run, as packet receivers reach it.
            Minecraft.getInstance();
            try {
                // The game's bootstrap: the vanilla registries fill as their classes load.
                for (Class<?> vanilla : List.of(Blocks.class, Items.class, ParticleTypes.class)) MethodHandles.lookup().ensureInitialized(vanilla);
                loader = new ModLoader();
                loader.initialize(true);
            } catch (Exception e) {
                throw new IllegalStateException("Mod loading failed", e);
            }
        }
        current = new Game();
        return current;
    }

    private Game() {
        server.start();
        player = newPlayer();
        server.getPlayerList().placeNewPlayer(player);
        client.level = server.overworld();
        client.player = player;
        host("started %s with %s at %s", level().dimension().location(), player.getScoreboardName(), pos(player.position()));
    }

    public MinecraftServer server() { return server; }
    public ServerLevel level() { return server.overworld(); }
    public ServerPlayer player() { return player; }
    public Minecraft client() { return client; }

    public void stop() {
        if (stopped) return;
        stopped = true;
        server.stopServer();
        host("server stopped");
    }

    // One game tick: the server, then the client; a frame every 20 ticks.
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            client.tick();
            // The game draws frames apart from ticks, each with its own partial tick; here every
            // frame uses 0.
            if (server.getTickCount() % 20 == 0) client.renderFrame(0.0F);
        }
    }

    // Runs one typed line and returns what was printed meanwhile (it is printed too).
    public List<String> run(String line) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { original.write(b); buffer.write(b); }
            @Override public void write(byte[] b, int off, int len) { original.write(b, off, len); buffer.write(b, off, len); }
        }, true, StandardCharsets.UTF_8));
        try {
            execute(line.trim());
        } finally {
            System.out.flush();
            System.setOut(original);
        }
        return buffer.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private void execute(String line) {
        if (line.startsWith("/")) {
            // The owner of an integrated server is an operator.
            server.getCommands().performPrefixedCommand(new CommandSourceStack(server, level(), player.position(), player, 4), line);
            return;
        }
        String[] a = line.split("\\s+");
        try {
            switch (a[0] + "/" + a.length) {
                case "tick/2" -> { tick(Integer.parseInt(a[1])); host("ticked %s: game time %d, day time %d", a[1], level().getGameTime(), level().getDayTime()); }
                case "time/3" -> setTime(a[1], a[2]);
                case "summon/2", "summon/5" -> summon(a);
                case "tp/4" -> { player.teleportTo(centered(a[1]), num(a[2]), centered(a[3])); host("teleported %s to %s", player.getScoreboardName(), pos(player.position())); }
                case "setblock/5" -> setBlock(blockPos(a), a[4]);
                case "hurt/2", "hurt/3" -> hurt(num(a[1]), a.length == 3 ? entity(a[2]) : null);
                case "attack/2" -> attack(entity(a[1]));
                case "interact/2" -> interact(entity(a[1]));
                case "use/4" -> use(blockPos(a));
                case "give/2", "give/3" -> give(a[1], a.length == 3 ? Integer.parseInt(a[2]) : 1);
                case "ignite/3" -> ignite(entity(a[1]), Integer.parseInt(a[2]));
                case "effect/3" -> effect(a[1], Integer.parseInt(a[2]));
                case "respawn/1" -> respawn();
                case "gamerule/3" -> gamerule(a[1], a[2]);
                case "entities/1" -> level().getAllEntities().forEach(e -> { if (!e.isRemoved()) host("%d %s at %s%s", e.getId(), e.getType(), pos(e.position()),
                        e instanceof LivingEntity l ? String.format(Locale.ROOT, " health %.1f/%.1f", l.getHealth(), l.getMaxHealth()) : ""); });
                case "render/1" -> { client.renderFrame(0.0F); host("frame drawn"); }
                case "quit/1" -> stop();
                default -> {
                    if (line.equals("config")) openConfig();
                    else if (line.equals("config save")) { if (screenOpen()) configScreen.save(); }
                    else if (line.startsWith("config set ")) setConfig(line.substring("config set ".length()));
                    else help();
                }
            }
        } catch (NumberFormatException | BadInput e) {
            host("bad input: %s", e.getMessage());
        }
    }

    private void setTime(String verb, String value) {
        if (!verb.equals("set")) { help(); return; }
        long time = TIMES.containsKey(value) ? TIMES.get(value) : Long.parseLong(value);
        level().setDayTime(time);
        host("time set to %d (%s)", time, level().isNight() ? "night" : "day");
    }

    private void summon(String[] a) {
        // A bare goat_man means the mod's entity here, while the game's summon would read an id
        // with no namespace as minecraft:goat_man.
        String id = a[1].equals("goat_man") ? "goat_man:goat_man" : a[1];
        EntityType<?> type = entityType(new ResourceLocation(id));
        Entity entity = type == null ? null : type.create(level());
        if (entity == null) { host("cannot summon %s", id); return; }
        Vec3 at = a.length == 5 ? new Vec3(centered(a[2]), num(a[3]), centered(a[4])) : player.position();
        entity.moveTo(at.x, at.y, at.z, 0.0F, 0.0F);
        if (entity instanceof Mob mob) mob.finalizeSpawn(level(), level().getCurrentDifficultyAt(entity.blockPosition()), MobSpawnType.COMMAND, null, null);
        level().addFreshEntity(entity);
        host("summoned %s id %d at %s", type, entity.getId(), pos(entity.position()));
    }

    // The registry first; the vanilla types of the stand-in are its public constants.
    private static EntityType<?> entityType(ResourceLocation id) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
        for (Object constant : constants(EntityType.class, EntityType.class)) {
            if (type == null && constant.toString().equals(id.toString())) type = (EntityType<?>) constant;
        }
        return type;
    }

    private void setBlock(BlockPos pos, String id) {
        Block block = BuiltInRegistries.BLOCK.get(new ResourceLocation(id));
        if (block == null) { host("unknown block %s", id); return; }
        level().setBlock(pos, block.defaultBlockState(), 3);
        host("block at %d %d %d is %s", pos.getX(), pos.getY(), pos.getZ(), BuiltInRegistries.BLOCK.getKey(level().getBlockState(pos).getBlock()));
    }

    private void hurt(double amount, Entity attacker) {
        if (attacker != null && !(attacker instanceof LivingEntity)) { host("%d is no mob", attacker.getId()); return; }
        DamageSource source = attacker == null ? player.damageSources().generic() : player.damageSources().mobAttack((LivingEntity) attacker);
        boolean hit = player.hurt(source, (float) amount);
        host("%s hurt by %s (%s): %s, health %.1f/%.1f%s", player.getScoreboardName(), amount, source.getMsgId(), hit ? "hit" : "no hit",
                player.getHealth(), player.getMaxHealth(), player.isDeadOrDying() ? ", dead" : "");
    }

    private void attack(Entity target) {
        float damage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Only the base attack damage is dealt here. The game's Player.attack also scales it by
        // the attack cooldown, adds critical and enchantment damage and knockback, and fires
        // Fabric's AttackEntityCallback first.
        boolean hit = target.hurt(player.damageSources().playerAttack(player), damage);
        host("%s attacks %d for %s: %s%s", player.getScoreboardName(), target.getId(), damage, hit ? "hit" : "no hit",
                target instanceof LivingEntity l ? String.format(Locale.ROOT, ", health %.1f/%.1f", l.getHealth(), l.getMaxHealth()) : "");
    }

    private void interact(Entity target) {
        // Only the callback runs here. On PASS the game would go on to the entity's own
        // interaction and the held item's, and the game also fires this event with a hit result,
        // not only with null.
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(player, level(), InteractionHand.MAIN_HAND, target, null);
        host("interact with %d: %s", target.getId(), result);
    }

    // A PASS lets the block's own use go on: a chest opens and shows its contents.
    private void use(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, level(), InteractionHand.MAIN_HAND, hit);
        host("use %s at %d %d %d: %s", BuiltInRegistries.BLOCK.getKey(level().getBlockState(pos).getBlock()), pos.getX(), pos.getY(), pos.getZ(), result);
        // Other blocks do nothing on PASS and no menu opens, while the game runs the block's own
        // use for any block.
        if (result == InteractionResult.PASS && level().getBlockEntity(pos) instanceof Container chest) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < chest.getContainerSize(); i++) if (!chest.getItem(i).isEmpty()) items.add(i + ": " + chest.getItem(i));
            host("chest contents: %s", items.isEmpty() ? "empty" : String.join(", ", items));
        }
    }

    private void give(String id, int count) {
        Item item = BuiltInRegistries.ITEM.get(new ResourceLocation(id));
        if (item == null) { host("unknown item %s", id); return; }
        // The result of add is not checked, so nothing is dropped, while the game's give drops
        // what does not fit in the inventory.
        player.getInventory().add(new ItemStack(item, count));
        host("gave %d %s to %s", count, BuiltInRegistries.ITEM.getKey(item), player.getScoreboardName());
    }

    // The player sets it alight, as flint and steel or a fire-aspect hit would.
    private void ignite(Entity target, int seconds) {
        target.setSecondsOnFire(seconds);
        host("%d is on fire for %d s", target.getId(), seconds);
    }

    // As a potion would.
    private void effect(String id, int seconds) {
        MobEffect effect = null;
        for (Object constant : constants(MobEffects.class, MobEffect.class)) {
            if (new ResourceLocation(constant.toString()).equals(new ResourceLocation(id))) effect = (MobEffect) constant;
        }
        if (effect == null) throw new BadInput("unknown effect " + id);
        player.addEffect(new MobEffectInstance(effect, seconds * 20));
        host("%s has %s for %d s", player.getScoreboardName(), effect, seconds);
    }

    // A new player takes the dead one's place in the level and the player list.
    private void respawn() {
        if (!player.isDeadOrDying()) { host("%s is alive", player.getScoreboardName()); return; }
        ServerPlayer old = player;
        old.discard();
        // The game's respawn gives the new player the old one's entity id and copies state over
        // from it; here the new player gets a fresh id and nothing is copied.
        player = newPlayer();
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(old), player);
        level().addFreshEntity(player);
        client.player = player;
        // alive is false, as after a death; Fabric passes true when a player comes back from the
        // End.
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, false);
        host("%s respawned at %s, id %d", player.getScoreboardName(), pos(player.position()), player.getId());
    }

    private ServerPlayer newPlayer() {
        ServerPlayer p = new ServerPlayer(server, level(), "Player");
        // New players stand at a fixed 0.5 64 0.5, not at the level's spawn point as in the game.
        p.moveTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        return p;
    }

    @SuppressWarnings("unchecked")
    private void gamerule(String name, String value) {
        // Only boolean rules can be set here, while the game's gamerule command also sets integer
        // rules.
        if (!value.equals("true") && !value.equals("false")) throw new BadInput("not a boolean: " + value);
        for (Object key : constants(GameRules.class, GameRules.Key.class)) {
            if (((GameRules.Key<?>) key).getId().equals(name)) {
                level().getGameRules().getRule((GameRules.Key<GameRules.BooleanValue>) key).set(Boolean.parseBoolean(value), server);
                host("gamerule %s is now %s", name, level().getGameRules().getBoolean((GameRules.Key<GameRules.BooleanValue>) key));
                return;
            }
        }
        host("unknown gamerule %s", name);
    }

    private void openConfig() {
        ModMenuApi api = null;
        try {
            for (Object entrypoint : loader.entrypoints("modmenu")) api = (ModMenuApi) entrypoint;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (api == null || !(api.getModConfigScreenFactory().create(null) instanceof ClothConfigScreen screen)) { host("the mod has no config screen"); return; }
        configScreen = screen;
        configCategories = screen.categories();
    }

    // Labels may hold spaces: the longest label of the open screen that starts the text wins.
    private void setConfig(String text) {
        if (!screenOpen()) return;
        String label = null;
        for (ConfigCategory category : configCategories) {
            for (AbstractConfigListEntry<?> entry : category.entries) {
                if (text.startsWith(entry.label + " ") && (label == null || entry.label.length() > label.length())) label = entry.label;
            }
        }
        if (label == null) { host("no entry starts %s", text); return; }
        try {
            configScreen.set(label, text.substring(label.length() + 1));
        } catch (IllegalArgumentException e) {
            host("bad value: %s", e.getMessage());
        }
    }

    private boolean screenOpen() {
        if (configScreen == null) host("no config screen is open: type config");
        return configScreen != null;
    }

    private Entity entity(String id) {
        Entity entity = level().getEntity(Integer.parseInt(id));
        if (entity == null) throw new BadInput("no entity " + id);
        return entity;
    }

    private static List<Object> constants(Class<?> owner, Class<?> type) {
        List<Object> list = new ArrayList<>();
        for (Field f : owner.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && type.isAssignableFrom(f.getType())) {
                try { list.add(f.get(null)); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            }
        }
        return list;
    }

    private static double num(String s) { return Double.parseDouble(s); }

    private static BlockPos blockPos(String[] a) { return new BlockPos((int) Math.floor(num(a[1])), (int) Math.floor(num(a[2])), (int) Math.floor(num(a[3]))); }

    // As the game's position argument: a whole x or z means the middle of that block.
    private static double centered(String s) { return s.contains(".") ? num(s) : num(s) + 0.5; }

    private static String pos(Vec3 v) { return String.format(Locale.ROOT, "%.1f %.1f %.1f", v.x, v.y, v.z); }

    private static void host(String format, Object... args) { System.out.println("[host] " + String.format(Locale.ROOT, format, args)); }

    private static final class BadInput extends RuntimeException {
        BadInput(String message) { super(message); }
    }

    private static void help() {
        System.out.println("""
                [host] commands: /goat_man ... | tick <n> | time set <day|night|noon|midnight|<ticks>>
                [host]   summon <goat_man|goat|<entity type id>> [x y z] | tp <x> <y> <z> | setblock <x> <y> <z> <block id>
                [host]   hurt <amount> [<attacker entity id>] | attack <entity id> | interact <entity id> | use <x> <y> <z> | give <item id> [n]
                [host]   ignite <entity id> <seconds> | effect <effect id> <seconds>
                [host]   respawn | gamerule <name> <true|false> | entities | render
                [host]   config | config set <label> <value> | config save | quit""");
    }
}
