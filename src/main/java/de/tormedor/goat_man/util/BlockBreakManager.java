package de.tormedor.goat_man.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2354;
import net.minecraft.class_2389;
import net.minecraft.class_2478;
import net.minecraft.class_2533;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side block damage accumulation for Goat Man and other mobs.
 *
 * <h3>Hardness tiers</h3>
 * <ul>
 *   <li>{@code <= 0.5f} &mdash; <b>instant break</b> (1 hit)</li>
 *   <li>wood types and other instant types &mdash; <b>instant break</b> (1 hit)</li>
 *   <li>{@code < 20f} &mdash; most stone, dirt, cobble etc. &mdash; <b>2 hits</b></li>
 *   <li>{@code >= 20f} (obsidian tier) up to the unbreakable threshold &mdash; <b>3 hits</b></li>
 * </ul>
 *
 * <p>For negative hardness or hardness above the unbreakable threshold nothing happens.</p>
 * <p>Damage is stored per block; stale entries are purged in {@link #tick(MinecraftServer)}.</p>
 */
public class BlockBreakManager {
    /**
     * Blocks harder than this are never damaged or broken, and no entry is stored for them.
     */
    private static final float MAX_BREAKABLE_HARDNESS = 50f;
    private static final float OBSIDIAN_TIER_HARDNESS = 20f;
    private static final float SOFT_TIER_HARDNESS     = 0.5f;
    /**
     * 600 ticks is 30 s at 20 ticks per second.
     */
    private static final int   DAMAGE_RESET_TICKS     = 600; // 30 s
    /**
     * A hit arriving sooner than this after the last counted hit is ignored and does not refresh
     * the timer.
     */
    private static final int   MIN_TICKS_BETWEEN_HITS = 15;

    private BlockBreakManager() {}

    /**
     * The dimension is part of the key, so equal coordinates in different dimensions keep separate
     * damage.
     */
    private record Key(class_5321<class_1937> dimension, class_2338 pos) {}

    private static final class Damage {
        int  hits;
        long lastHitTime;
    }

    /**
     * Concurrent map, since tick removes entries while hit may add them.
     */
    private static final Map<Key, Damage> DAMAGE = new ConcurrentHashMap<>();

    /**
     * Apply one hit from a mob at the given position.
     * @return true if the block was destroyed this hit.
     */
    public static boolean hit(class_3218 level, class_2338 pos, class_1297 source, boolean drop) {
        class_2680 state = level.method_8320(pos);
        if (state.method_26215()) return false;

        float hardness = state.method_26214(level, pos);
        // Negative hardness marks unbreakable blocks, so they are left untouched.
        if (hardness<0f||hardness>MAX_BREAKABLE_HARDNESS) return false;

        // Hardness 20 or above always takes 3 hits, even for wood or instant types, because that
        // check comes first.
        int required=requiredHits(state,hardness);
        long now=level.method_8510();
        Key key=new Key(level.method_27983(),pos.method_10062());

        // Single-hit blocks - break immediately
        if(required<=1){
            destroy(level,pos,state,source,drop,key);
            return true;
        }

        Damage data=DAMAGE.get(key);
        if(data==null){
            data=new Damage();
            DAMAGE.put(key,data);
        }else{
            if(now-data.lastHitTime<MIN_TICKS_BETWEEN_HITS) return false;
            // After more than 600 idle ticks the count restarts, so this hit counts as the first
            // one again.
            if(now-data.lastHitTime>DAMAGE_RESET_TICKS)data.hits=0;
        }

        data.hits++;
        data.lastHitTime=now;

        if(data.hits>=required){
            destroy(level,pos,state,source,drop,key);
            return true;
        }

        // Example: required 2 with 1 hit gives 10/2-1 = 4. Required 3 gives 10/3-1 = 2, then
        // 20/3-1 = 5. The result is clamped to 0..9.
        int crack=Math.min(9,Math.max(0,(data.hits*10/required)-1));
        level.method_8517(breakerId(pos),pos,crack);
        level.method_8396(null,pos,state.method_26231().method_10596(),class_3419.field_15251,1f,0.8f);
        return false;
    }

    private static void destroy(class_3218 level, class_2338 pos, class_2680 state, class_1297 source, boolean drop, Key key) {
        // The overlay and the entry are removed before the block goes, so no stale crack is left
        // at that position.
        clearProgress(level,pos);
        DAMAGE.remove(key);

        if(isWoodType(state)){
            level.method_8396(null,pos,class_3417.field_14742,class_3419.field_15251,1f,1f);
        }else{
            level.method_8396(null,pos,class_3417.field_14562,class_3419.field_15251,1f,1f);
        }

        level.method_8651(pos,drop,source);
    }

    /** Number of hits to break a block of the given state and hardness. */
    private static int requiredHits(class_2680 state, float hardness) {
        // Obsidian-tier and above take 3 hits
        if(hardness>=OBSIDIAN_TIER_HARDNESS)return 3;

        // Instant types and anything very soft (hardness <= 0.5) break in one hit
        if(isInstantType(state)||hardness<=SOFT_TIER_HARDNESS)return 1;

        // Remaining (dirt, cobble, most stone etc.) = 2 hits
        return 2;
    }

    /**
     * Blocks that should always break in one hit.
     */
    private static boolean isInstantType(class_2680 state) {
        // These break in one hit whatever their hardness, as long as it is below the obsidian
        // tier.
        return isWoodType(state)
            ||state.method_26164(class_3481.field_15490)
            ||state.method_26164(class_3481.field_15466)
            ||state.method_26164(class_3481.field_15503)
            ||state.method_26164(class_3481.field_15481)
            ||state.method_26164(class_3481.field_20339)
            ||state.method_26164(class_3481.field_20341)
            ||state.method_26164(class_3481.field_15462)
            ||(state.method_26204() instanceof class_2389)
            ||state.method_27852(class_2246.field_10255)
            ||state.method_27852(class_2246.field_10343);
    }

    private static boolean isWoodType(class_2680 state) {
        class_2248 block=state.method_26204();
        return (block instanceof class_2323)||(block instanceof class_2354)||(block instanceof class_2349)||(block instanceof class_2533)||(block instanceof class_2478)
            ||state.method_26164(class_3481.field_15471)
            ||state.method_26164(class_3481.field_17619)
            ||state.method_26164(class_3481.field_15494)
            ||state.method_26164(class_3481.field_15491)
            ||state.method_26164(class_3481.field_15475);
    }

    /** Synthetic breaker id derived from the block position, used for the crack overlay. */
    private static int breakerId(class_2338 pos) {
        // The same position always gives the same id, so clearProgress removes the overlay that
        // hit set. Different positions can share an id.
        return 0x40000000|(Math.abs(pos.hashCode())%0xFFFFFF);
    }

    private static void clearProgress(class_3218 level, class_2338 pos) {
        // A progress of -1 removes the crack overlay.
        level.method_8517(breakerId(pos),pos,-1);
    }

    public static void tick(MinecraftServer server) {
        if(DAMAGE.isEmpty())return;
        DAMAGE.entrySet().removeIf(entry->{
            class_3218 level=server.method_3847(entry.getKey().dimension());
            // Entries for a dimension that is not loaded are dropped.
            if(level==null)return true; // dimension not available
            // Uses the same 30 s window as hit, so an entry expires here once it would reset
            // anyway.
            if(level.method_8510()-entry.getValue().lastHitTime>DAMAGE_RESET_TICKS){
                clearProgress(level,entry.getKey().pos());
                return true;
            }
            return false;
        });
    }
}
