/*
 * Exercises companion helpers and field moves end to end in the launched host. A Pokémon is sent
 * out through the same handler a client's send-out packet reaches. The world is set up with
 * blocks, dropped items and zombies, and after ticks the test asserts block states, inventory
 * counts, action-bar text and shown messages. Shared helpers place and read blocks, drop items at
 * ground level, spawn zombies aimed at the player, and simulate looking at a block and pressing V.
 * Each nested class is launched by name and sets the CCConfig values it needs.
 */
package com.telnevel.helpers;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.CobblemonBlocks;
import com.cobblemon.mod.common.api.moves.*;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.block.*;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.SendOutPokemonPacket;
import com.cobblemon.mod.common.net.serverhandling.storage.SendOutPokemonHandler;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.telnevel.config.CCConfig;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import stubhost.*;

/** Jobs 15 and 16 (helpers, field moves), each run from the start as a player would. */
class HelperJobsTest {
    /**
     * Adds the Pokémon to the party and passes its party position to SendOutPokemonHandler, as if
     * the player's client asked. After two ticks it returns the entity within 30 blocks whose
     * Pokémon is that same object; get(0) fails if none was spawned.
     */
    static PokemonEntity sendOut(String props) {
        var p = Host.player();
        var mon = PokemonProperties.Companion.parse(props).create();
        PlayerExtensionsKt.party(p).add(mon);
        SendOutPokemonHandler.INSTANCE.handle(new SendOutPokemonPacket(PlayerExtensionsKt.party(p).getPosition(mon)), Host.server(), p);
        Host.tick(2);
        return Host.level().getEntitiesOfClass(PokemonEntity.class, p.getBoundingBox().inflate(30), e -> e.getPokemon() == mon).get(0);
    }
    /**
     * Flag 3 both updates neighbouring blocks and sends the change to clients.
     */
    static void set(int x, int y, int z, BlockState s) { Host.level().setBlock(new BlockPos(x, y, z), s, 3); }
    static BlockState st(Block b) { return b.defaultBlockState(); }
    static BlockState at(int x, int y, int z) { return Host.level().getBlockState(new BlockPos(x, y, z)); }
    static ItemEntity drop(double x, double z, Item item, int n) {
        // Spawned at y 0 with the whole count in a single stack.
        var e = new ItemEntity(Host.level(), x, 0, z, new ItemStack(item, n));
        Host.level().addFreshEntity(e);
        return e;
    }
    static int has(Item item) { return Host.player().getInventory().countItem(item); }
    static String bar() { return Host.player().lastActionBar().getString(); }
    /**
     * Placed at z 0.5 with the given health and aimed at the player, so the companion has
     * something to fight.
     */
    static Zombie zombie(double x, float health) {
        Zombie z = EntityType.ZOMBIE.create(Host.level());
        z.setPos(x, 0, 0.5);
        z.setHealth(health);
        Host.level().addFreshEntity(z);
        z.setTarget(Host.player());
        return z;
    }
    /** The player looks at the block and presses V (sent on the client tick, handled on the next server tick). */
    static void fieldMove(int x, int y, int z) {
        Host.client().hitResult = new BlockHitResult(Vec3.ZERO, new BlockPos(x, y, z), false);
        Host.press(GLFW.GLFW_KEY_V);
        Host.tick(2);
    }
    static int untilBroken(int x, int y, int z) {
        int t = 0;
        while (!at(x, y, z).isAir() && t++ < 400) Host.tick();
        return t;
    }

    @Test void followsAndTeleports() throws Throwable { Launcher.run(Follow.class.getName()); }
    public static class Follow {
        public static void run() {
            var pe = sendOut("geodude level=20");
            // At 4.5 blocks the companion is inside follow distance, so after 20 ticks its x must
            // be unchanged.
            pe.setPos(4.5, 0, 0.5);
            Host.tick(20);
            assertEquals(4.5, pe.getX(), 1e-9, "within followDistance it stays");
            // At 12.5 blocks it walks back and must end between 5 and 10 blocks away after 20
            // ticks.
            pe.setPos(12.5, 0, 0.5);
            Host.tick(20);
            double d = pe.distanceTo(Host.player());
            assertTrue(d < 10 && d > 5, "walks back: " + d);
            // At 30.5 blocks it is moved beside the player within one tick instead of walking.
            pe.setPos(30.5, 0, 0.5);
            Host.tick(1);
            assertTrue(pe.distanceTo(Host.player()) < 3, "teleports beside the player");
        }
    }

    @Test void fetchesMergesDeliversOnceAndSkipsUnreachable() throws Throwable { Launcher.run(Fetch.class.getName()); }
    public static class Fetch {
        public static void run() {
            var p = Host.player();
            // All 36 main inventory slots are filled, so deliveries cannot enter the inventory and
            // stay on the ground to be counted.
            for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Items.DIRT, 64));  // full: deliveries stay down
            var pe = sendOut("geodude level=20");
            ItemEntity thrown = drop(-3, 3, Items.BEEF, 1);
            // Marked as thrown by the player, so the companion must leave it alone.
            thrown.setThrower(p);
            // The 70 wheat in two drops comes back merged as a full stack of 64 plus 6.
            drop(4, 3, Items.WHEAT, 40);
            drop(3, 4, Items.WHEAT, 30);
            Host.tick(200);
            assertTrue(thrown.isAlive(), "the player's own throw is left alone");
            assertEquals(List.of("64 wheat", "6 wheat"), Host.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(1),
                    e -> true).stream().map(e -> e.getItem().toString()).toList(), "merged and dropped at the feet");
            Host.tick(200);
            // Three item entities remain: the two delivered wheat stacks and the player's beef;
            // 200 more ticks must not pick the wheat up again.
            assertEquals(3, Host.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(10), e -> true).size(),
                    "delivered items are not fetched again");
            // A radius of 24 puts the wheat at 22.5 in range.
            CCConfig.HELPER_RADIUS.set(24.0);
            ItemEntity far = drop(22.5, 0.5, Items.WHEAT, 1);
            Host.tick(100);  // 3 s of walking is not enough for 22 blocks
            p.setPos(16.5, 0, 0.5);
            Host.tick(400);  // close to it now, but it is ignored
            // The 100 and 400 ticks add up to 25 seconds, still inside the 30-second ignore
            // window, so the wheat stays. The next 300 ticks carry it past 30 seconds.
            assertTrue(far.isAlive() && pe.distanceTo(far) > 2, "an unreachable item is ignored for 30 s");
            Host.tick(300);
            assertFalse(far.isAlive(), "fetched once the 30 s are over");
        }
    }

    @Test void aFetchEndedByAFieldMoveOrARecallReleasesItsDrop() throws Throwable { Launcher.run(Claims.class.getName()); }
    public static class Claims {
        public static void run() {
            var pe = sendOut("geodude level=30");
            set(-3, 0, 3, st(Blocks.COBBLESTONE));
            ItemEntity beef = drop(6.5, 0.5, Items.BEEF, 1);
            // The field move starts while the companion is heading for the beef and interrupts
            // that fetch; the beef must still be fetched afterwards.
            Host.tick(40);  // on its way to the beef
            fieldMove(-3, 0, 3);
            Host.tick(300);
            assertFalse(beef.isAlive(), "fetched after the field move");
            ItemEntity wheat = drop(6.5, 0.5, Items.WHEAT, 1);
            Host.tick(40);
            // Recalled mid-fetch, then another Pokémon is sent out; the new companion must be free
            // to take the wheat.
            pe.recallWithAnimation();
            sendOut("bulbasaur level=20");
            Host.tick(200);
            assertFalse(wheat.isAlive(), "the next companion fetches it after the recall");
        }
    }

    @Test void harvestsReplantsSowsAndDelivers() throws Throwable { Launcher.run(Harvest.class.getName()); }
    public static class Harvest {
        public static void run() {
            // Each pick or sow must come at least 60 ticks after the previous one.
            CCConfig.HARVEST_ACTION_TICKS.set(60);
            var p = Host.player();
            CropBlock wheat = (CropBlock) Blocks.WHEAT, carrots = (CropBlock) Blocks.CARROTS;
            var berryAge = BerryBlock.Companion.getAGE();
            var apricornAge = ApricornBlock.Companion.getAGE();
            // Farmland runs from x -3 to 2. Crops stand on -3 to 0, and 1 and 2 are left bare for
            // sowing; the three bushes stand at z -4 on x 3 to 5.
            for (int x = -3; x <= 2; x++) set(x, -1, 4, st(Blocks.FARMLAND));
            set(-3, 0, 4, wheat.getStateForAge(7));
            set(-2, 0, 4, wheat.getStateForAge(5));
            set(-1, 0, 4, carrots.getStateForAge(7));
            set(0, 0, 4, CobblemonBlocks.HEARTY_GRAINS.getStateForAge(7));
            set(3, 0, -4, st(CobblemonBlocks.ORAN_BERRY).setValue(berryAge, 5));
            set(4, 0, -4, st(CobblemonBlocks.RED_APRICORN).setValue(apricornAge, 3));
            set(5, 0, -4, st(Blocks.SWEET_BERRY_BUSH).setValue(SweetBerryBushBlock.AGE, 3));
            // In adventure mode the player may not build, so nothing may be harvested during these
            // 200 ticks.
            p.setGameMode(GameType.ADVENTURE);
            sendOut("bulbasaur level=20");
            Host.tick(200);
            assertEquals(wheat.getStateForAge(7), at(-3, 0, 4), "nothing is harvested where the player may not build");
            p.setGameMode(GameType.SURVIVAL);
            List<BlockState> last = new ArrayList<>();
            // One state per plant for x -3 to 5, at z 4 up to x 2 and z -4 beyond, indexed by x +
            // 3.
            for (int x = -3; x <= 5; x++) last.add(at(x, 0, x <= 2 ? 4 : -4));
            List<Integer> actions = new ArrayList<>();  // ticks at which a plant was picked or sown
            for (int t = 0; t < 900; t++) {
                Host.tick();
                for (int x = -3; x <= 5; x++) {
                    BlockState now = at(x, 0, x <= 2 ? 4 : -4);
                    // List.set returns the old value, so storing the new state and comparing
                    // happen in one step; each change records its tick.
                    if (!now.equals(last.set(x + 3, now))) actions.add(t);
                }
            }
            // Consecutive changes must be at least 60 ticks apart, so two plants changing in the
            // same tick would fail.
            for (int i = 1; i < actions.size(); i++) assertTrue(actions.get(i) - actions.get(i - 1) >= 60, "harvestActionTicks apart: " + actions);
            assertEquals(wheat.getStateForAge(0), at(-3, 0, 4), "replanted");
            // Age 5 wheat is not ripe and must be left as it is.
            assertEquals(wheat.getStateForAge(5), at(-2, 0, 4));
            assertEquals(CobblemonBlocks.HEARTY_GRAINS.getStateForAge(7), at(0, 0, 4), "hearty grains never");
            assertEquals(carrots.getStateForAge(0), at(1, 0, 4), "carried seeds sown on empty farmland");
            // Once picked, the berry goes from age 5 to 3, the apricorn from 3 to 0 and the sweet
            // berry bush from 3 to 1.
            assertEquals(List.of(3, 0, 1), List.of(at(3, 0, -4).getValue(berryAge), at(4, 0, -4).getValue(apricornAge),
                    at(5, 0, -4).getValue(SweetBerryBushBlock.AGE)));
            for (Item i : List.of(Items.WHEAT, CobblemonBlocks.ORAN_BERRY_ITEM, CobblemonBlocks.RED_APRICORN_ITEM, Items.SWEET_BERRIES))
                assertTrue(has(i) > 0, "delivered " + i);
        }
    }

    @Test void waterTypePutsOutFireAndWatersFarmland() throws Throwable { Launcher.run(Water.class.getName()); }
    public static class Water {
        public static void run() {
            set(-4, 0, -4, st(Blocks.FIRE));
            set(3, -1, 3, st(Blocks.FARMLAND));
            sendOut("bulbasaur level=20");
            Host.tick(100);
            // Bulbasaur is not a Water type, so after 100 ticks the fire is still burning.
            assertSame(Blocks.FIRE, at(-4, 0, -4).getBlock(), "only a Water type does it");
            sendOut("squirtle level=20");
            Host.tick(300);
            assertTrue(at(-4, 0, -4).isAir());
            // Moisture 7 is the farmland's wettest value, and two splash particles are counted
            // across the fire and the farmland.
            assertEquals(7, at(3, -1, 3).getValue(FarmBlock.MOISTURE));
            assertEquals(2, Host.level().particlesSent.stream().filter(s -> s.type() == ParticleTypes.SPLASH).count());
        }
    }

    @Test void withHelpersOffLootIsStillCollectedAndFieldMovesWork() throws Throwable { Launcher.run(Loot.class.getName()); }
    public static class Loot {
        public static void run() {
            var pe = sendOut("geodude level=30");
            // J toggles helpers, and the action bar confirms they are now off.
            Host.press(GLFW.GLFW_KEY_J);
            Host.tick(2);
            assertEquals("Helpers off", bar());
            ItemEntity stray = drop(-7.5, 0.5, Items.BEEF, 1);  // near the player, away from the knockout
            Zombie z = zombie(6, 4);
            // Fixes the level's random seed at each death so the zombie's loot roll is repeatable.
            NeoForge.EVENT_BUS.addListener((LivingDeathEvent e) -> Host.level().random.setSeed(2));  // it drops rotten flesh
            Host.tick(400);
            assertFalse(z.isAlive());
            assertTrue(has(Items.ROTTEN_FLESH) > 0, "knockout loot delivered");
            assertTrue(stray.isAlive(), "no fetching with helpers off");
            set(-3, 0, 3, st(Blocks.COBBLESTONE));
            fieldMove(-3, 0, 3);
            Host.tick(300);
            assertEquals(1, has(Items.COBBLESTONE), "field-move loot delivered");
            // Following still works with helpers off: the companion walks back from 12.5 blocks.
            pe.setPos(12.5, 0, 0.5);
            Host.tick(20);
            assertTrue(pe.distanceTo(Host.player()) < 10, "still follows");
        }
    }

    @Test void fieldMoveBreaksAtToolSpeedWithToolDrops() throws Throwable { Launcher.run(RockSmash.class.getName()); }
    public static class RockSmash {
        public static void run() {
            var p = Host.player();
            var ore = st(Blocks.IRON_ORE);
            set(2, 0, 3, ore);
            set(0, 0, -3, st(Blocks.DIRT));
            set(0, 0, -4, st(Blocks.BEDROCK));
            set(0, 7, 2, st(Blocks.STONE));
            var pe = sendOut("geodude level=40");
            // First bedrock, then dirt, then iron ore: the three shown messages below must arrive
            // in that order.
            fieldMove(0, 0, -4);
            fieldMove(0, 0, -3);
            // The zombie is spawned before the ore is targeted, so it is present for the whole
            // field move.
            Zombie z = zombie(-2, 10);
            fieldMove(2, 0, 3);
            assertEquals(List.of("No field move can clear this block.", "None of your Pokémon knows Dig.", "Geodude used Rock Smash!"),
                    p.shownMessages.stream().map(m -> m.message().getString()).toList());
            Host.tick(40);
            assertTrue(Host.level().breakProgress.containsKey(pe.getId()), "crack overlay");
            // Takes over 80 ticks with no pickaxe in the inventory; the message names a wooden
            // pickaxe's speed.
            assertTrue(untilBroken(2, 0, 3) > 80, "a wooden pickaxe is slow on iron ore");
            assertEquals(10, z.getHealth(), "no fighting during the field move");
            Host.tick(200);
            // Iron ore needs at least a stone pickaxe to drop, so nothing is delivered.
            assertEquals(0, has(Blocks.IRON_ORE.asItem()), "no drops without a correct tool");
            assertTrue(z.getHealth() < 10, "fights once done");
            z.discard();
            // A stone pickaxe placed in inventory slot 5 changes both break speed and drops below.
            p.getInventory().setItem(5, new ItemStack(Items.STONE_PICKAXE));
            set(2, 0, 3, ore);
            fieldMove(2, 0, 3);
            assertTrue(untilBroken(2, 0, 3) < 60, "the stone pickaxe is faster");
            Host.tick(200);
            assertEquals(1, has(Blocks.IRON_ORE.asItem()), "the stone pickaxe's drops");
            CCConfig.FIELD_MOVE_TOOL_SPEED.set(false);
            set(2, 0, 3, ore);
            fieldMove(2, 0, 3);
            assertTrue(untilBroken(2, 0, 3) < 20, "instant with fieldMovesUseToolSpeed off");
            // Stone at y 7 is out of the companion's reach; after 100 ticks the action bar says
            // so.
            fieldMove(0, 7, 2);
            Host.tick(100);
            assertEquals("Geodude can't reach that block.", bar());
            // With Rock Smash disabled, no field move can clear the same stone.
            CCConfig.FIELD_MOVE_ROCK_SMASH.set(false);
            fieldMove(0, 7, 2);
            assertEquals("No field move can clear this block.", bar());
        }
    }

    @Test void cutFellsNaturalTreesButNotCabins() throws Throwable { Launcher.run(Cut.class.getName()); }
    public static class Cut {
        public static void run() {
            var pe = sendOut("bulbasaur level=20");
            // Cut is added as a benched move, so the companion knows it without it being in the
            // active move set.
            pe.getPokemon().getBenchedMoves().add(new BenchedMove(Moves.getByName("cut"), 0));
            // Two five-log columns: the right one is topped with natural leaves, which are not
            // persistent, and the left one with player-placed, persistent leaves. Only the natural
            // tree is felled whole.
            for (int y = 0; y < 5; y++) {
                set(3, y, 3, st(Blocks.OAK_LOG));
                set(-3, y, 3, st(Blocks.OAK_LOG));
            }
            set(3, 5, 3, st(Blocks.OAK_LEAVES).setValue(LeavesBlock.PERSISTENT, false));
            set(-3, 5, 3, st(Blocks.OAK_LEAVES).setValue(LeavesBlock.PERSISTENT, true));
            fieldMove(3, 0, 3);
            assertEquals("Bulbasaur used Cut!", bar());
            Host.tick(600);
            for (int y = 0; y < 5; y++) assertTrue(at(3, y, 3).isAir());
            assertEquals("Bulbasaur felled a tree (5 logs).", bar());
            assertEquals(5, has(Items.OAK_LOG));
            fieldMove(-3, 0, 3);
            Host.tick(300);
            assertTrue(at(-3, 0, 3).isAir());
            assertSame(Blocks.OAK_LOG, at(-3, 1, 3).getBlock(), "a cabin loses only that log");
        }
    }

    @Test void aLogTheOwnerMayNotBreakIsSkippedAndTheNextOneIsWalkedTo() throws Throwable { Launcher.run(Denied.class.getName()); }
    public static class Denied {
        public static void run() {
            var pe = sendOut("bulbasaur level=20");
            pe.getPokemon().getBenchedMoves().add(new BenchedMove(Moves.getByName("cut"), 0));
            // Five logs climb diagonally from (3,0) to (7,4), with natural leaves on the last one.
            for (int i = 0; i < 5; i++) set(3 + i, i, 3, st(Blocks.OAK_LOG));
            set(7, 5, 3, st(Blocks.OAK_LEAVES).setValue(LeavesBlock.PERSISTENT, false));
            // Cancels every break at x 6, so the log at (6,3) is skipped while the other four are
            // felled.
            NeoForge.EVENT_BUS.addListener((BlockEvent.BreakEvent e) -> e.setCanceled(e.getPos().getX() == 6));
            fieldMove(3, 0, 3);
            Host.tick(300);
            assertEquals("Bulbasaur felled a tree (4 logs).", bar());
            assertSame(Blocks.OAK_LOG, at(6, 3, 3).getBlock());
        }
    }
}
