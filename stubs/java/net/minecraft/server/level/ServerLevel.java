// Stand-in for Minecraft 1.21.1's ServerLevel: the server's world; ticks its entities with NeoForge's entity tick
// events, checks spawn protection, and records the particles it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}
    /** Stand-in record of the particles sent to clients. */
    public final List<SentParticles> particlesSent = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }
    @Override public boolean mayInteract(Player player, BlockPos pos) { return !server.isUnderSpawnProtection(this, pos, player); }

    /** One tick: game time advances, then each entity ticks between EntityTickEvent.Pre (cancellable) and Post. */
    public void tick(BooleanSupplier hasTime) {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (e.isRemoved() || e.isPassenger() && e.getVehicle().isInLevel()) continue;
            tickEntity(e);
            for (Entity rider : e.getPassengers()) if (!rider.isRemoved()) tickEntity(rider);
        }
    }
    private void tickEntity(Entity e) {
        if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) return;
        e.tick();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        particlesSent.add(new SentParticles(type, x, y, z, count, dx, dy, dz, speed));
        return players().size();
    }
}
