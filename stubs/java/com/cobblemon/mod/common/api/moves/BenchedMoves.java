// Stand-in for Cobblemon 1.6's BenchedMoves.
package com.cobblemon.mod.common.api.moves;

import java.util.*;

public class BenchedMoves implements Iterable<BenchedMove> {
    private final List<BenchedMove> moves = new ArrayList<>();
    public void add(BenchedMove move) { moves.add(move); }
    public Iterator<BenchedMove> iterator() { return moves.iterator(); }
}
