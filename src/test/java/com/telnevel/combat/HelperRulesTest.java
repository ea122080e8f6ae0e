/*
 * Checks the rules HelperController applies to helpers and field moves: which move a block calls
 * for, how long a break takes, which tool is lent, how a tree is gathered, how carried drops
 * merge, and what may be fetched, harvested or broken. Each test passes a nested class name to
 * Launcher.run, and that class's run method works on the host's one player and level. Private
 * methods are reached through call. Config values set inside a run method, such as DIG and CUT
 * being turned off, stay in force for the checks after them in that method.
 */
package com.telnevel.combat;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.CobblemonBlocks;
import com.cobblemon.mod.common.block.BerryBlock;
import com.mojang.authlib.GameProfile;
import com.telnevel.combat.HelperController.FieldMove;
import com.telnevel.config.CCConfig;
import java.lang.reflect.Method;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;
import stubhost.*;

/** The rules helpers and field moves rest on, called on the booted mod (private ones reflectively). */
class HelperRulesTest {
    /**
     * Finds a method only by name and argument count and invokes it with a null receiver, so only
     * static methods can be called. If two overloads share a name and arity, whichever
     * getDeclaredMethods lists first is used.
     */
    static Object call(String name, Object... args) throws Exception {
        for (Method m : HelperController.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // The targets are private, and without this invoke throws IllegalAccessException.
                m.setAccessible(true);
                // An exception thrown inside the target reaches the test wrapped in
                // InvocationTargetException.
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
    static BlockState st(Block b) { return b.defaultBlockState(); }
    /**
     * Measures breaking a single fresh tool stack against the block's default state at the level
     * origin.
     */
    static Object ticks(Item tool, Block b) throws Exception { return call("breakTicks", new ItemStack(tool), st(b), Host.level(), BlockPos.ZERO); }
    /**
     * bestTool returns a stack, and only its item is compared, so counts and damage don't matter.
     */
    static Item tool(FieldMove m, Block b) throws Exception {
        return ((ItemStack) call("bestTool", Host.player(), m, st(b), Host.level(), BlockPos.ZERO)).getItem();
    }
    /**
     * Grants one criterion of a vanilla advancement, which is how these checks raise the tool tier
     * that bestTool reads from the player.
     */
    static void award(String id, String criterion) {
        Host.player().getAdvancements().award(Host.server().getAdvancements().get(ResourceLocation.withDefaultNamespace(id)), criterion);
    }

    @Test void blockMovesBreakTicksAndToolChoice() throws Throwable { Launcher.run(Tools.class.getName()); }
    public static class Tools {
        public static void run() throws Exception {
            List<FieldMove> moves = new ArrayList<>();
            // forBlock classifies each default state in list order, so the expected string lines
            // up with the blocks: logs, leaves and grass give CUT, and the last four get no move.
            for (Block b : List.of(Blocks.OAK_LOG, Blocks.OAK_LEAVES, Blocks.SHORT_GRASS, Blocks.STONE, Blocks.IRON_ORE, Blocks.GRAVEL,
                    Blocks.DIAMOND_ORE, Blocks.OBSIDIAN, Blocks.BEDROCK, CobblemonBlocks.ORAN_BERRY)) moves.add(FieldMove.forBlock(st(b), Host.level(), BlockPos.ZERO));
            assertEquals("[CUT, CUT, CUT, ROCK_SMASH, ROCK_SMASH, DIG, null, null, null, null]", moves.toString());
            // enabled reads these flags, so after this only ROCK_SMASH reports true.
            CCConfig.FIELD_MOVE_DIG.set(false);
            CCConfig.FIELD_MOVE_CUT.set(false);
            // In the tick checks that follow, stone has hardness 1.5: a stone pickaxe at speed 4
            // gives 1.5 x 30 / 4 = 11.25, rounded up to 12, and a wooden axe at speed 1 gives 1.5
            // x 100 = 150.
            assertEquals(List.of(false, true, false), List.of(FieldMove.CUT.enabled(), FieldMove.ROCK_SMASH.enabled(), FieldMove.DIG.enabled()));

            // hardness x 30 / speed with a correct tool, x 100 without; zero hardness is one tick
            assertEquals(List.of(12, 150, 150, 1), List.of(ticks(Items.STONE_PICKAXE, Blocks.STONE), ticks(Items.WOODEN_AXE, Blocks.STONE),
                    ticks(Items.WOODEN_PICKAXE, Blocks.IRON_ORE), ticks(Items.AIR, Blocks.SHORT_GRASS)));

            // With nothing yet placed in the inventory here and no tool advancement awarded, the
            // lent tool is the wooden tier.
            assertEquals(Items.WOODEN_PICKAXE, tool(FieldMove.ROCK_SMASH, Blocks.STONE));
            // Slots 3 and 4 are plain inventory slots, so bestTool searches the whole inventory
            // and not only the hotbar selection.
            Host.player().getInventory().setItem(3, new ItemStack(Items.DIAMOND_PICKAXE));
            Host.player().getInventory().setItem(4, new ItemStack(Items.IRON_AXE));
            // DIG still yields a shovel although it was disabled above, so bestTool does not check
            // enabled.
            assertEquals(List.of(Items.DIAMOND_PICKAXE, Items.IRON_AXE, Items.WOODEN_SHOVEL), List.of(tool(FieldMove.ROCK_SMASH, Blocks.STONE),
                    tool(FieldMove.CUT, Blocks.OAK_LOG), tool(FieldMove.DIG, Blocks.DIRT)));
            // Emptying slot 4 removes the iron axe so the next CUT result can only come from the
            // advancement tier.
            Host.player().getInventory().setItem(4, ItemStack.EMPTY);
            // The stone_pickaxe criterion of upgrade_tools lifts the lent tier from wooden to
            // stone.
            award("story/upgrade_tools", "stone_pickaxe");
            assertEquals(Items.STONE_AXE, tool(FieldMove.CUT, Blocks.OAK_LOG));
            award("nether/obtain_ancient_debris", "ancient_debris");  // the highest step counts alone
            // Netherite wins for both moves, even over the diamond pickaxe still in slot 3.
            assertEquals(List.of(Items.NETHERITE_SHOVEL, Items.NETHERITE_PICKAXE), List.of(tool(FieldMove.DIG, Blocks.DIRT),
                    tool(FieldMove.ROCK_SMASH, Blocks.STONE)));
        }
    }

    @Test void treeFellingAndStackMerging() throws Throwable { Launcher.run(Trees.class.getName()); }
    public static class Trees {
        public static void run() throws Exception {
            var l = Host.level();
            BlockPos base = new BlockPos(10, 0, 10);
            // Six logs run from y -1 to y 4 at x 10, z 10.
            for (int y = -1; y < 5; y++) l.setBlock(base.above(y), st(Blocks.OAK_LOG), 3);  // y -1: below the clicked log
            // This log at (11, 5, 10) touches the top log at (10, 4, 10) only diagonally.
            l.setBlock(base.offset(1, 5, 0), st(Blocks.OAK_LOG), 3);                          // a diagonal branch
            // Non-persistent leaves are how naturally grown leaves are marked.
            l.setBlock(base.offset(-1, 1, 0), st(Blocks.OAK_LEAVES).setValue(LeavesBlock.PERSISTENT, false), 3);
            List<?> tree = (List<?>) call("treeAt", l, base);
            // Six is the five logs from the clicked one upward plus the diagonal branch: leaves
            // are not counted and the log below the clicked one is left out.
            assertEquals(6, tree.size());
            assertFalse(tree.contains(base.below()));
            CCConfig.TREE_FELLING_LIMIT.set(3);
            // With the limit at 3 the result is cut to its first three entries, which come upward
            // from the clicked log in order.
            assertEquals(List.of(base, base.above(), base.above(2)), call("treeAt", l, base));
            CCConfig.TREE_FELLING_LIMIT.set(64);
            // Persistent leaves mark player-placed blocks, and with one touching the logs treatAt
            // returns only the clicked log.
            l.setBlock(base.offset(-1, 1, 0), st(Blocks.OAK_LEAVES).setValue(LeavesBlock.PERSISTENT, true), 3);  // a cabin
            assertEquals(List.of(base), call("treeAt", l, base));

            CompanionState s = new CompanionState();
            List<ItemStack> drops = List.of(new ItemStack(Items.WHEAT, 60), new ItemStack(Items.CARROT, 3));
            // The first argument is passed as null, and carry still fills the state.
            call("carry", null, s, drops);
            call("carry", null, s, List.of(new ItemStack(Items.WHEAT, 10), new ItemStack(Items.CARROT, 2)));
            // 60 wheat plus 10 fills a stack to 64 and appends the 6 left over after the carrots,
            // while the carrots merge to 3 + 2 = 5.
            assertEquals("[64 wheat, 5 carrot, 6 wheat]", s.carried.toString());
            // The caller's wheat stack is still 60 after being merged into, so carry does not grow
            // the stacks it is given.
            assertEquals(60, drops.get(0).getCount());
        }
    }

    @Test void whatMayBeFetchedHarvestedAndBroken() throws Throwable { Launcher.run(Rules.class.getName()); }
    public static class Rules {
        public static void run() throws Exception {
            ServerPlayer p = Host.player();
            // A second player gives an item thrower that is not the one doing the fetching.
            ServerPlayer other = Host.server().getPlayerList().placeNewPlayer(Host.level(), new GameProfile(UUID.randomUUID(), "Other"));
            // Ages 10 and 9 show that an item 10 ticks old may be fetched and one 9 ticks old may
            // not, and a pickup delay also blocks fetching.
            ItemEntity old = drop(10, 0, null), young = drop(9, 0, null), delayed = drop(10, 10, null);
            ItemEntity mine = drop(10, 0, p), theirs = drop(10, 0, other), delivered = drop(10, 0, null);
            // Items carrying this persistent flag are never fetched, whatever their age.
            delivered.getPersistentData().putBoolean("telnevel:delivered", true);
            assertEquals(List.of(true, false, false, false, false, false), fetchable(p, old, young, delayed, mine, theirs, delivered));
            CCConfig.FETCH_THROWN_ITEMS.set(true);
            // With thrown items allowed, another player's throw becomes fetchable but the fetching
            // player's own throw still does not.
            assertEquals(List.of(false, true), fetchable(p, mine, theirs));

            // Age 5 is set on the berry state to give a grown plant, which is still refused while
            // the option is off.
            var berry = st(CobblemonBlocks.ORAN_BERRY).setValue(BerryBlock.Companion.getAGE(), 5);
            CCConfig.HARVEST_COBBLEMON_PLANTS.set(false);
            assertFalse(HelperController.harvestable(berry), "harvestCobblemonPlants off");

            BlockPos pos = new BlockPos(30, 0, 30);
            Host.server().setSpawnProtectionRadius(40);
            // The listener cancels any break event with x above 55 and stays on the bus for the
            // rest of this run.
            NeoForge.EVENT_BUS.addListener((BlockEvent.BreakEvent e) -> e.setCanceled(e.getPos().getX() > 55));
            // At z 30 with protection radius 40, x 30 is refused, x 50 is allowed and x 60 is
            // refused by the listener, so allowed checks both spawn protection and the BreakEvent.
            for (int dx : new int[] {0, 20, 30}) assertEquals(dx == 20, call("allowed", p, pos.offset(dx, 0, 0), st(Blocks.STONE)), "x " + dx);
        }
        /**
         * The entity is ticked age times to age it, and only whether delay is positive matters:
         * setDefaultPickUpDelay applies the vanilla delay after the ticks, so it is still in
         * effect.
         */
        static ItemEntity drop(int age, int delay, ServerPlayer thrower) {
            ItemEntity e = new ItemEntity(Host.level(), 3, 0, 3, new ItemStack(Items.WHEAT));
            Host.level().addFreshEntity(e);
            for (int i = 0; i < age; i++) e.tick();
            if (delay > 0) e.setDefaultPickUpDelay();
            // A null thrower leaves the item unowned.
            e.setThrower(thrower);
            return e;
        }
        /**
         * Returns wantsFetch's result for each item in argument order, so it can be compared with
         * an expected list.
         */
        static List<Object> fetchable(ServerPlayer p, ItemEntity... items) throws Exception {
            List<Object> out = new ArrayList<>();
            for (ItemEntity i : items) out.add(call("wantsFetch", i, p));
            return out;
        }
    }
}
