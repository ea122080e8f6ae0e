// Stand-in for Cobblemon 1.6's MoveSet: four move slots.
package com.cobblemon.mod.common.api.moves;

import java.util.*;

public class MoveSet implements Iterable<Move> {
    private final Move[] moves = new Move[4];

    public List<Move> getMoves() {
        List<Move> out = new ArrayList<>();
        for (Move m : moves) if (m != null) out.add(m);
        return out;
    }
    public Move get(int slot) { return moves[slot]; }
    public void setMove(int slot, Move move) { moves[slot] = move; }
    public void clear() { Arrays.fill(moves, null); }
    public void add(Move move) {
        for (int i = 0; i < 4; i++) if (moves[i] == null) { moves[i] = move; return; }
    }
    public Iterator<Move> iterator() { return getMoves().iterator(); }
}
