/*
 * Declares the mod's configuration schema with NeoForge's ModConfigSpec. A static initializer
 * walks one builder through named sections, defining each setting with its key, description,
 * default and, for numbers, an allowed range. It then builds the finished spec into SPEC. Each
 * setting field holds the handle returned by its define call, so other code reads a setting
 * through that field rather than by key. Values only exist once NeoForge has loaded the spec,
 * which loaded() reports. All state here is static and is assigned exactly once during class
 * initialization.
 */
package com.telnevel.config;

import com.telnevel.data.CompanionMode;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Final with a private constructor, so it is used only through its static members; every static
 * final field below must be assigned exactly once in the static block, or the class will not
 * compile.
 */
public final class CCConfig {

    /**
     * Built by the last call of the static initializer. It contains exactly the settings defined
     * before build(); a define call placed after build() would not be part of it.
     */
    public static final ModConfigSpec SPEC;

    /**
     * The file value must name one of CompanionMode's constants; DEFENSIVE is the default.
     */
    public static final ModConfigSpec.EnumValue<CompanionMode> DEFAULT_MODE;
    /**
     * Leash, scan and ranged ranges are bounded independently (4–128, 2–64, 2–24). Nothing here
     * forces the scan or ranged range to stay inside the leash range, so a leash of 4 with a scan
     * of 64 is accepted.
     */
    public static final ModConfigSpec.DoubleValue LEASH_RANGE;
    public static final ModConfigSpec.DoubleValue AGGRESSIVE_SCAN_RANGE;
    public static final ModConfigSpec.DoubleValue RANGED_ATTACK_RANGE;
    /**
     * Kept as raw strings. The element validator only checks that each entry is a String, so a
     * misspelt id or tag is accepted here rather than reported at load time.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_TARGETS;
    public static final ModConfigSpec.BooleanValue PROTECT_LEGENDARIES;
    public static final ModConfigSpec.BooleanValue PROTECT_SHINIES;

    /**
     * Fraction of max HP, limited to 0.01–0.90. For example, a wild Pokémon with 60 max HP held at
     * the default 0.10 sits at 6 HP.
     */
    public static final ModConfigSpec.DoubleValue CATCH_FLOOR;
    public static final ModConfigSpec.BooleanValue SYNC_WILD_BATTLE_HP;
    /**
     * In ticks, from 5 to 200. The default 30 is 1.5 seconds, and the bounds are 0.25 and 10
     * seconds.
     */
    public static final ModConfigSpec.IntValue ATTACK_INTERVAL_TICKS;
    /**
     * The lower bound is 0.0, so a cooldown scale of zero passes validation.
     */
    public static final ModConfigSpec.DoubleValue MOVE_COOLDOWN_SCALE;
    /**
     * This scale and the mob scale both accept 0.0. The mob scale's default of 0.2 is far below
     * the Pokémon scale's 0.5 because it converts into Minecraft health rather than a fraction of
     * battle HP.
     */
    public static final ModConfigSpec.DoubleValue POKEMON_DAMAGE_SCALE;
    public static final ModConfigSpec.DoubleValue MOB_DAMAGE_SCALE;
    public static final ModConfigSpec.DoubleValue TAUNT_RADIUS;
    /**
     * Defined after the last pop(), so its key sits at the top level of the file, outside every
     * section.
     */
    public static final ModConfigSpec.BooleanValue DEBUG_LOGGING;

    public static final ModConfigSpec.BooleanValue AGGRESSIVE_TARGETS_PASSIVE;
    public static final ModConfigSpec.BooleanValue AGGRESSIVE_TARGETS_WILD_POKEMON;
    /**
     * Measured in seconds (2–120), unlike the tick-based interval settings, so callers must
     * convert before comparing it with tick counts.
     */
    public static final ModConfigSpec.IntValue THREAT_MEMORY_SECONDS;
    public static final ModConfigSpec.BooleanValue USE_STATUS_MOVES;
    public static final ModConfigSpec.BooleanValue MOVE_EFFECTS;
    /**
     * The file key is "rKeyStartsRealtimeFight", not the field name. Changing a key makes a value
     * saved under the old key stop being read.
     */
    public static final ModConfigSpec.BooleanValue R_KEY_REALTIME;
    public static final ModConfigSpec.BooleanValue WILD_FIGHT_BACK;
    public static final ModConfigSpec.BooleanValue WILD_AGGRESSION;
    /**
     * Plain nature ids with no check that each one exists. An empty list is allowed, which leaves
     * no nature counted as aggressive.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> AGGRESSIVE_NATURES;
    public static final ModConfigSpec.DoubleValue WILD_AGGRO_RANGE;
    public static final ModConfigSpec.DoubleValue WILD_CHASE_RANGE;
    public static final ModConfigSpec.DoubleValue WILD_PLAYER_DAMAGE_SCALE;
    /**
     * In ticks, from 5 to 400. The default 50 is 2.5 seconds, against 30 ticks (1.5 seconds) for
     * companions.
     */
    public static final ModConfigSpec.IntValue WILD_ATTACK_INTERVAL_TICKS;

    /**
     * This flag and the catching-mode flag are separate booleans; the catching one defaults to
     * off.
     */
    public static final ModConfigSpec.BooleanValue MOVE_SIDE_EFFECTS;
    public static final ModConfigSpec.BooleanValue STATUS_DAMAGE_OVER_TIME;
    public static final ModConfigSpec.BooleanValue KNOCKOUT_XP;
    /**
     * Range 0.0–100.0, so zero is accepted alongside the on/off flag above.
     */
    public static final ModConfigSpec.DoubleValue KNOCKOUT_XP_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MOB_XP_PER_HEALTH;
    /**
     * Stored under the key "retreatAtHealth". The default 0.0 equals the lower bound, and the
     * upper bound is 0.9.
     */
    public static final ModConfigSpec.DoubleValue RETREAT_HP;
    public static final ModConfigSpec.BooleanValue RETREAT_RECALL;
    public static final ModConfigSpec.DoubleValue FOLLOW_DISTANCE;
    public static final ModConfigSpec.DoubleValue TELEPORT_DISTANCE;
    /**
     * Helper radius (2–24) and harvest radius (2–32) are separate settings with separate defaults
     * of 8 and 12 blocks.
     */
    public static final ModConfigSpec.DoubleValue HELPER_RADIUS;
    public static final ModConfigSpec.BooleanValue FETCH_ITEMS;
    public static final ModConfigSpec.BooleanValue HARVEST_CROPS;
    /**
     * Lowercase type names. Any string passes validation, and an empty list is allowed.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> HARVEST_TYPES;
    public static final ModConfigSpec.BooleanValue WATER_JOBS;
    public static final ModConfigSpec.BooleanValue FIELD_MOVES;
    public static final ModConfigSpec.BooleanValue FIELD_MOVE_CUT;
    public static final ModConfigSpec.BooleanValue FIELD_MOVE_ROCK_SMASH;
    public static final ModConfigSpec.BooleanValue FIELD_MOVE_DIG;
    /**
     * From 1 to 512 logs; the description gives 1 as felling only the targeted log.
     */
    public static final ModConfigSpec.IntValue TREE_FELLING_LIMIT;
    public static final ModConfigSpec.DoubleValue HARVEST_RADIUS;
    /**
     * Counted in item stacks, from 1 to 64, default 18.
     */
    public static final ModConfigSpec.IntValue HARVEST_TRIP_LIMIT;
    public static final ModConfigSpec.BooleanValue PLANT_SEEDS;
    public static final ModConfigSpec.BooleanValue SIDE_EFFECTS_IN_CATCHING;
    public static final ModConfigSpec.BooleanValue FETCH_THROWN_ITEMS;
    /**
     * In ticks per plant, from 1 to 400. The default 20 is one second.
     */
    public static final ModConfigSpec.IntValue HARVEST_ACTION_TICKS;
    public static final ModConfigSpec.BooleanValue HARVEST_COBBLEMON_PLANTS;
    public static final ModConfigSpec.BooleanValue FIELD_MOVE_TOOL_SPEED;
    public static final ModConfigSpec.BooleanValue COLLECT_LOOT;
    /**
     * Stored under the key "provokedWildStayHostile".
     */
    public static final ModConfigSpec.BooleanValue WILD_HOLD_GRUDGE;
    /**
     * In seconds, from 5 to 3600, so the longest grudge is one hour.
     */
    public static final ModConfigSpec.IntValue WILD_GRUDGE_SECONDS;

    public static final ModConfigSpec.BooleanValue COBBLEMON_ANIMATIONS;
    /**
     * In ticks, from 0 to 60. The default 12 is 0.6 seconds.
     */
    public static final ModConfigSpec.IntValue ANIMATION_HIT_DELAY_TICKS;
    /**
     * In ticks, from 0 to 200. The default 25 is 1.25 seconds.
     */
    public static final ModConfigSpec.IntValue TURN_SPACING_TICKS;
    public static final ModConfigSpec.BooleanValue REALTIME_TRAINER_BATTLES;
    public static final ModConfigSpec.BooleanValue TRAINER_RIGHT_CLICK_STARTS_BATTLE;
    public static final ModConfigSpec.BooleanValue TRAINERS_WALK_UP_TO_BATTLE;
    /**
     * In blocks, from 16 to 256, default 48.
     */
    public static final ModConfigSpec.DoubleValue TRAINER_FORFEIT_DISTANCE;
    /**
     * From 0.1 to 5.0, default 1.25. The lower bound above zero keeps a trainer's Pokémon from
     * being set to deal nothing.
     */
    public static final ModConfigSpec.DoubleValue TRAINER_DAMAGE_MULTIPLIER;
    /**
     * Stored under the key "megaRevertWithoutStone" in the "mega" section.
     */
    public static final ModConfigSpec.BooleanValue MEGA_OUTSIDE_BATTLE;

    static {
        // One builder for the whole spec. The order of the calls below sets the order of sections
        // and keys in the file.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Opens the "modes" section, so its keys are stored as "modes.defaultMode" and so on. Each
        // push() is matched by a pop() before the next section opens; an unmatched push would nest
        // later sections inside this one.
        b.push("modes");
        DEFAULT_MODE = b.comment("Mode a player starts in: DEFENSIVE, AGGRESSIVE or CATCHING.")
                .defineEnum("defaultMode", CompanionMode.DEFENSIVE);
        LEASH_RANGE = b
                .comment("Companions only act within this many blocks of their owner, and drop targets beyond it.")
                .defineInRange("leashRange", 24.0, 4.0, 128.0);
        AGGRESSIVE_SCAN_RANGE = b.comment("How far Aggressive companions look for something to fight.")
                .defineInRange("aggressiveScanRange", 12.0, 2.0, 64.0);
        // Passing one concatenated string gives a single comment line, while passing several
        // strings (as with the R key setting below) gives one comment line per string.
        AGGRESSIVE_TARGETS_PASSIVE = b.comment("Aggressive mode also goes after passive mobs (cows, sheep, fish...). "
                + "Hostile mobs are always fair game.").define("aggressiveTargetsPassiveMobs", true);
        AGGRESSIVE_TARGETS_WILD_POKEMON = b.comment("Aggressive mode also goes after wild Pokémon unprovoked.")
                .define("aggressiveTargetsWildPokemon", true);
        R_KEY_REALTIME = b.comment("Cobblemon's battle key (R) aimed at a wild Pokémon starts a real-time fight "
                + "instead of the turn-based",
                        "battle screen: your selected Pokémon is sent out and attacks it. Battles with players, trainers, raids",
                        "and Battle Tower are unaffected. Turn off to get Cobblemon's normal battles back.")
                .define("rKeyStartsRealtimeFight", true);
        THREAT_MEMORY_SECONDS = b.comment("Defensive/Catching: how long companions keep fighting something after it "
                + "last hit you or them", "(or after you last hit it).").defineInRange("threatMemorySeconds", 10, 2,
                        120);
        // Allows an empty list. The supplier gives the value for newly created list elements, and
        // the predicate only checks that each element is a String.
        EXCLUDED_TARGETS = b.comment(
                "Entities companions never attack in any mode. Entity ids (minecraft:villager) or entity tags (#minecraft:raiders).",
                "Players, tamed pets, owned Pokémon and Cobblemon NPCs are always excluded on top of this list.")
                .defineListAllowEmpty("excludedTargets",
                        List.of("minecraft:villager", "minecraft:wandering_trader", "minecraft:iron_golem",
                                "minecraft:snow_golem", "minecraft:allay", "minecraft:armor_stand", "cobblemon:npc",
                                "#telnevel:never_target"),
                        () -> "", o -> o instanceof String);
        // Defaults to false, while the shiny protection below defaults to true.
        PROTECT_LEGENDARIES = b.comment(
                "Treat wild legendary, mythical and Ultra Beast Pokémon specially: Aggressive mode leaves them alone, and your",
                "Pokémon never take them below the catch floor. Off = they follow the same rules as every other Pokémon.")
                .define("protectLegendaries", false);
        PROTECT_SHINIES = b.comment("Treat wild shiny Pokémon specially: Aggressive mode leaves them alone, and your Pokémon never take them below",
                "the catch floor (so a shiny is never knocked out by accident).").define("protectShinies", true);
        b.pop();

        // The trainer settings live in their own "trainers" section, so their keys are prefixed
        // with "trainers.".
        b.push("trainers");
        REALTIME_TRAINER_BATTLES = b.comment(
            "Radical Cobblemon Trainers: trainer battles are real-time fights instead of the turn-based battle screen.",
            "The trainer sends out their team one at a time, your Pokémon only attack the trainer's Pokémon (never the",
            "trainer), and winning or losing counts for RCT's progress, rewards and level caps as usual.")
            .define("realtimeTrainerBattles", true);
        TRAINER_RIGHT_CLICK_STARTS_BATTLE = b.comment(
            "Right-clicking a trainer starts a battle (your first healthy Pokémon is sent out if none is out).",
            "Pressing Cobblemon's battle key (R) at a trainer always works.")
            .define("trainerRightClickStartsBattle", true);
        TRAINERS_WALK_UP_TO_BATTLE = b.comment("Trainers may walk up to you and start a battle on their own, as Radical Cobblemon Trainers normally does.")
            .define("trainersWalkUpToBattle", false);
        // Defined before the forfeit distance even though the fields are declared in the opposite
        // order; file order follows these calls, not the field declarations.
        TRAINER_DAMAGE_MULTIPLIER = b.comment(
            "Extra damage dealt by a trainer's Pokémon, making up for what real trainer battles have and real-time",
            "fights don't (trainers using potions and stat-boosting moves). 1.0 = same as wild Pokémon.")
            .defineInRange("trainerDamageMultiplier", 1.25, 0.1, 5.0);
        TRAINER_FORFEIT_DISTANCE = b.comment("Moving this many blocks away from the trainer during a fight forfeits it.")
            .defineInRange("trainerForfeitDistance", 48.0, 16.0, 256.0);
        b.pop();

        // Holds a single setting.
        b.push("mega");
        MEGA_OUTSIDE_BATTLE = b.comment(
            "Mega Showdown: a Pokémon Mega Evolved outside battle (with \"Mega Evolve\" in its interaction wheel)",
            "changes back as soon as its Mega Stone is taken away.")
            .define("megaRevertWithoutStone", true);
        b.pop();

        // Catching settings. The floor here is also referred to by the shiny, legendary and
        // status-damage descriptions in other sections.
        b.push("catching");
        CATCH_FLOOR = b.comment("Fraction of max HP a wild Pokémon is held at in Catching mode (0.10 = 10%).")
                .defineInRange("catchFloor", 0.10, 0.01, 0.90);
        // This flag has no range of its own; it works together with CATCH_FLOOR.
        SYNC_WILD_BATTLE_HP = b
                .comment("When a companion hurts a wild Pokémon, also lower its Cobblemon battle HP to match "
                        + "(never below the floor in Catching mode).",
                        "Cobblemon's capture maths reads battle HP, so this makes weakened Pokémon easier to catch.")
                .define("syncWildBattleHp", true);
        // The capture multipliers quoted are part of the description text only.
        USE_STATUS_MOVES = b.comment("Once a wild Pokémon is held at the floor, companions that know a sleep/paralysis/burn/poison move use it",
                        "(sleep first). Cobblemon's capture maths gives x2.5 for sleep/freeze and x1.5 for the others.")
            .define("useStatusMovesWhenCatching", true);
        b.pop();

        // Combat section: timing, ranges, damage scales and move effects.
        b.push("combat");
        ATTACK_INTERVAL_TICKS = b.comment("Minimum ticks between two attacks by the same companion (20 ticks = 1 second).")
                .defineInRange("attackIntervalTicks", 30, 5, 200);
        MOVE_COOLDOWN_SCALE = b
                .comment("Multiplier on per-move cooldowns (cooldown = 20 + power * 0.3 ticks, times this).")
                .defineInRange("moveCooldownScale", 1.5, 0.0, 10.0);
        // From 2 to 24 blocks, default 8.
        RANGED_ATTACK_RANGE = b.comment(
                "Special (non-contact) moves can hit from this many blocks away with line of sight.")
                .defineInRange("rangedAttackRange", 8.0, 2.0, 24.0);
        POKEMON_DAMAGE_SCALE = b.comment(
                "Multiplier on damage against Pokémon (1.0 = same fraction of HP as a real battle; 0.5 = fights last about twice as long).")
                .defineInRange("pokemonDamageScale", 0.5, 0.0, 10.0);
        MOB_DAMAGE_SCALE = b.comment(
                "Converts battle-style damage into Minecraft health against non-Pokémon (zombie has 20 health).")
                .defineInRange("mobDamageScale", 0.2, 0.0, 10.0);
        // Accepts 0.0, up to 32 blocks.
        TAUNT_RADIUS = b.comment(
                "When a companion engages, mobs within this radius that are targeting its owner switch to the companion.")
                .defineInRange("tauntRadius", 10.0, 0.0, 32.0);
        // When this is on, the particle fallback setting covers only moves that have no animation.
        COBBLEMON_ANIMATIONS = b.comment("Moves play their real Cobblemon battle animation in overworld fights (Flame Wheel's fire wheel, Ember's",
                "embers, lunges, sounds). Moves without one use the simple particle trail below.")
            .define("useCobblemonMoveAnimations", true);
        ANIMATION_HIT_DELAY_TICKS = b
            .comment("Damage lands when the move's animation connects, as in Cobblemon battles. For an animation with no",
                "impact point, it lands this many ticks after the move starts instead (20 = 1 second).")
            .defineInRange("animationHitDelayTicks", 12, 0, 60);
        // Applies to both sides of a fight.
        TURN_SPACING_TICKS = b
            .comment("After a Pokémon is targeted by a move, it can't attack until that move's animation has landed plus this",
                "many ticks, so attacks alternate like turns instead of overlapping (applies to your Pokémon and wild ones).")
            .defineInRange("turnSpacingTicks", 25, 0, 200);
        MOVE_EFFECTS = b.comment(
                "Fallback: type-coloured particles and a sound for moves without a Cobblemon animation.")
                .define("moveEffects", true);
        // This text is split across three strings, so it appears as three comment lines in the
        // file.
        MOVE_SIDE_EFFECTS = b.comment(
                "Damaging moves can inflict their real secondary effects (Ember 10% burn, Thunderbolt 10% paralysis,",
                "Poison Sting 30% poison...). Never from your Pokémon in Catching mode. On mobs and players a vanilla",
                "stand-in is used (fire, slowness, poison).").define("moveSideEffects", true);
        SIDE_EFFECTS_IN_CATCHING = b.comment(
                "Also let your Pokémon inflict move side effects in Catching mode (off: no burns or paralysis while you catch).")
                .define("sideEffectsInCatchingMode", false);
        // Two floors are described: the catch floor for wild Pokémon and 1 HP for the player's
        // own.
        STATUS_DAMAGE_OVER_TIME = b.comment("Burned or poisoned Pokémon lose 1/16 of their HP every 2 seconds, never below the catch floor",
                        "(wild) or 1 HP (yours).")
            .define("statusDamageOverTime", true);
        // A fraction of max HP, as with CATCH_FLOOR, but capped at 0.9.
        RETREAT_HP = b.comment("Your Pokémon stops fighting and comes back to you at or below this fraction of HP. 0 = never (default): it fights until it faints.")
            .defineInRange("retreatAtHealth", 0.0, 0.0, 0.9);
        RETREAT_RECALL = b.comment("Instead of walking back, a retreating Pokémon is recalled into its ball.")
            .define("retreatRecall", false);
        b.pop();

        // Experience section.
        b.push("experience");
        KNOCKOUT_XP = b.comment("Your Pokémon earn Cobblemon experience (and EVs) for real-time knockouts, shared "
                + "by every one that landed a hit.").define("knockoutExperience", true);
        // The default 1.0 leaves experience unscaled, and 0.0 is allowed.
        KNOCKOUT_XP_MULTIPLIER = b
                .comment("Multiplier on knockout experience (1.0 = the main-series formula for a wild knockout).")
                .defineInRange("knockoutExperienceMultiplier", 1.0, 0.0, 100.0);
        // With the default 0.5, a mob with 20 max health such as a zombie works out to 20 × 0.5 =
        // 10 experience.
        MOB_XP_PER_HEALTH = b.comment(
                "Experience for knocking out a non-Pokémon mob, per point of its max health (zombie = 20 health).")
                .defineInRange("mobExperiencePerHealth", 0.5, 0.0, 100.0);
        b.pop();

        // Helper section: following, fetching, harvesting, water jobs and field moves.
        b.push("helpers");
        // From 2 to 32 blocks, default 5.
        FOLLOW_DISTANCE = b
                .comment("Your Pokémon walks back to you when it's further than this (Cobblemon's own default waits until 14).")
                .defineInRange("followDistance", 5.0, 2.0, 32.0);
        // From 6 to 64 blocks, default 16. Nothing here requires this value to exceed the follow
        // distance: a follow distance of 32 with a teleport distance of 6 is accepted.
        TELEPORT_DISTANCE = b.comment("Your Pokémon teleports to you when it's further than this.")
                .defineInRange("teleportDistance", 16.0, 6.0, 64.0);
        HELPER_RADIUS = b.comment("Fetching, harvesting and water jobs only happen within this many blocks of you.")
                .defineInRange("helperRadius", 8.0, 2.0, 24.0);
        FETCH_ITEMS = b.comment("Your Pokémon collect dropped items near you and bring them to your feet.")
                .define("fetchItems", true);
        FETCH_THROWN_ITEMS = b.comment("Also fetch items that another player threw on the ground (your own throws and items a Pokémon already",
                "delivered are never picked up). Off by default so nobody's Pokémon carries off your items.")
            .define("fetchItemsThrownByOtherPlayers", false);
        COLLECT_LOOT = b.comment("After a knockout or a field move, the Pokémon collects the drops and brings them to you (even with helpers off).")
            .define("collectLoot", true);
        HARVEST_CROPS = b.comment("Your Pokémon of the harvestTypes harvest fully grown crops near you, replant them, and bring you the drops.")
            .define("harvestCrops", true);
        HARVEST_RADIUS = b.comment("How far from you harvesting and sowing reach (a whole farm), in blocks.")
            .defineInRange("harvestRadius", 12.0, 2.0, 32.0);
        // Counts stacks, not items.
        HARVEST_TRIP_LIMIT = b.comment("A harvesting Pokémon keeps going until it carries this many item stacks, then brings them to you.")
            .defineInRange("harvestTripLimit", 18, 1, 64);
        PLANT_SEEDS = b.comment("After harvesting, sow carried seeds (wheat seeds, carrots, potatoes...) on empty farmland nearby.")
            .define("plantSeeds", true);
        HARVEST_ACTION_TICKS = b.comment("Ticks a Pokémon spends on each plant it harvests or sows (20 = 1 second).")
            .defineInRange("harvestActionTicks", 20, 1, 400);
        HARVEST_COBBLEMON_PLANTS = b.comment("Also harvest Cobblemon berry trees, apricorns and sweet berry bushes (Cobblemon's crop-style plants",
                "such as mints, Medicinal Leek, Revival Herb and Vivichoke are always included with crops).")
            .define("harvestCobblemonPlants", true);
        // The list entries are matched by the string value of each type name.
        HARVEST_TYPES = b.comment("Pokémon types that harvest crops.").defineListAllowEmpty("harvestTypes",
                List.of("grass", "bug"), () -> "", o -> o instanceof String);
        WATER_JOBS = b.comment("Your Water-type Pokémon put out fires and water dry farmland near you.")
                .define("waterJobs", true);
        // This is the master switch. The three per-move flags below are separate booleans.
        FIELD_MOVES = b.comment("The field-move key (default V) sends a Pokémon that knows Cut, Rock Smash or Dig (or a similar move)",
                        "to clear the block you're looking at: plants and leaves, stone, or dirt/sand/gravel.")
            .define("fieldMoves", true);
        FIELD_MOVE_CUT = b.comment("Cut (or Slash, Leaf Blade...): trees, leaves, plants, vines, cobwebs, cane, bamboo, cactus, melons, pumpkins.")
            .define("fieldMoveCut", true);
        FIELD_MOVE_ROCK_SMASH = b.comment("Rock Smash (or Brick Break, Strength...): stone, cobble, deepslate, sandstone, terracotta, netherrack,",
                        "and ores a stone pickaxe could mine (coal, copper, iron, lapis).")
            .define("fieldMoveRockSmash", true);
        FIELD_MOVE_DIG = b.comment("Dig (or Bulldoze, Mud-Slap...): dirt, grass, sand, gravel, clay, mud, snow.")
                .define("fieldMoveDig", true);
        TREE_FELLING_LIMIT = b.comment("Cut on a log fells the whole natural tree, up to this many logs (1 = just that log).",
                        "Log structures without natural leaves (cabins) are never felled.")
            .defineInRange("treeFellingLimit", 64, 1, 512);
        // The advancement-to-tier mapping appears only in the description text here.
        FIELD_MOVE_TOOL_SPEED = b.comment("Field moves break blocks at the speed you would: the tool tier your advancements unlock (Getting an Upgrade =",
                        "stone, Isn't It Iron Pick = iron, Diamonds! = diamond, Hidden in the Depths = netherite), or a better tool in",
                        "your inventory (modded tools and their enchantments count). Drops follow vanilla tool rules. Off = instant.")
            .define("fieldMovesUseToolSpeed", true);
        b.pop();

        // Wild section: fight-back, aggression by nature, grudges, ranges and damage against
        // players.
        b.push("wild");
        WILD_FIGHT_BACK = b.comment("Wild Pokémon fight back with their real moves when a player or a player's Pokémon attacks them, or",
                        "when a player starts a fight with the battle key (R).")
            .define("wildFightBack", true);
        WILD_AGGRESSION = b.comment("Wild Pokémon with an aggressive nature (aggressiveNatures) attack nearby players on sight.")
            .define("wildAggression", true);
        WILD_HOLD_GRUDGE = b.comment("A wild Pokémon you or your Pokémon attack (or start a fight with using R) stays hostile to you: if your",
                        "Pokémon faints or is recalled it comes for you or your next Pokémon, and it picks the fight back up when",
                        "you come near again, until the grudge wears off (wildGrudgeSeconds). A Pokémon that attacked you on sight",
                        "because of its nature doesn't hold a grudge unless you fight back.")
            .define("provokedWildStayHostile", true);
        WILD_GRUDGE_SECONDS = b.comment("How long a provoked wild Pokémon stays hostile after you or your Pokémon last attacked it.")
            .defineInRange("wildGrudgeSeconds", 60, 5, 3600);
        // The default list holds six natures.
        AGGRESSIVE_NATURES = b.comment("Natures that make a wild Pokémon attack on sight. All other natures only fight back when attacked.",
                        "Default: the four Attack-raising natures (lonely, brave, adamant, naughty) plus the reckless",
                        "Defence-lowering rash and hasty. Cobblemon nature ids, e.g. \"adamant\".")
            .defineListAllowEmpty("aggressiveNatures",
                List.of("lonely", "brave", "adamant", "naughty", "rash", "hasty"), () -> "", o -> o instanceof String);
        // From 1 to 32 blocks, default 8. This is separate from the chase range below (4–64,
        // default 24).
        WILD_AGGRO_RANGE = b.comment("How close a player must be (with line of sight) for an aggressive wild Pokémon to attack.")
            .defineInRange("wildAggroRange", 8.0, 1.0, 32.0);
        WILD_CHASE_RANGE = b.comment("A wild Pokémon gives up on a target that gets this far away.")
            .defineInRange("wildChaseRange", 24.0, 4.0, 64.0);
        // From 0.0 to 10.0, default 0.15.
        WILD_PLAYER_DAMAGE_SCALE = b.comment("Converts a wild Pokémon's battle-style damage into health taken by players (20 = full health).")
            .defineInRange("wildDamageToPlayersScale", 0.15, 0.0, 10.0);
        // In ticks, from 5 to 400.
        WILD_ATTACK_INTERVAL_TICKS = b.comment("Minimum ticks between two attacks by the same wild Pokémon (slower than companions so fights are winnable).")
            .defineInRange("wildAttackIntervalTicks", 50, 5, 400);
        b.pop();

        DEBUG_LOGGING = b.comment("Log every damage event involving a Pokémon and every controller decision ([CC] lines).")
                .define("debugLogging", false);

        // Must stay the last builder call, after the final pop(), so that every setting defined
        // above is included and all sections are closed.
        SPEC = b.build();
    }

    /**
     * Prevents instantiation.
     */
    private CCConfig() {}

    /** True once the config has been loaded. */
    public static boolean loaded() {
        // Reports whether NeoForge has loaded values into the spec; callers can use it as a guard
        // before reading any setting's value.
        return SPEC.isLoaded();
    }
}
