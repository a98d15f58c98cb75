// Stand-in for Minecraft (finds a path: here a straight walk over the blocks toward the target), not the real code.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import org.jetbrains.annotations.Nullable;

public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    // Walks column by column along the straight line to the target, stepping up one block or down as far
    // as the mob may fall; a blocked column ends the path early (it then cannot reach). Null when no spot
    // near the target can be stood on.
    @Nullable
    public Path findPath(PathNavigationRegion region, Mob mob, Set<BlockPos> targets, float maxRange, int accuracy, float searchDepthMultiplier) {
        if (!(nodeEvaluator instanceof WalkNodeEvaluator walker) || targets.isEmpty()) return null;
        nodeEvaluator.prepare(region, mob);
        try {
            BlockPos target = targets.iterator().next();
            Node end = null;
            for (int y = target.getY() + 1; end == null && y >= target.getY() - 3; y--) end = walker.getStandableNode(target.getX(), y, target.getZ());
            if (end == null) return null;
            BlockPos start = mob.blockPosition();
            List<Node> nodes = new ArrayList<>();
            Node current = new Node(start.getX(), start.getY(), start.getZ());
            nodes.add(current);
            int steps = Math.max(Math.abs(end.x - current.x), Math.abs(end.z - current.z));
            int limit = (int) Math.min(maxRange * searchDepthMultiplier, maxVisitedNodes);
            for (int i = 1; i <= steps && nodes.size() <= limit; i++) {
                int x = start.getX() + Math.round((end.x - start.getX()) * (float) i / steps);
                int z = start.getZ() + Math.round((end.z - start.getZ()) * (float) i / steps);
                Node next = x != current.x && z != current.z ? step(walker, mob, current, x, current.z) : null;
                if (next == null && x != current.x && z != current.z) next = step(walker, mob, current, current.x, z);
                if (next != null) {
                    nodes.add(next);
                    current = next;
                }
                next = step(walker, mob, current, x, z);
                if (next == null) break;
                if (!next.equals(current)) nodes.add(next);
                current = next;
            }
            return new Path(nodes, target, current.distanceManhattan(end.asBlockPos()) <= accuracy);
        } finally {
            nodeEvaluator.done();
        }
    }

    @Nullable
    private Node step(WalkNodeEvaluator walker, Mob mob, Node from, int x, int z) {
        if (from.x == x && from.z == z) return from;
        Node node = walker.getStandableNode(x, from.y, z);
        if (node == null) node = walker.getStandableNode(x, from.y + 1, z);
        for (int drop = 1; node == null && drop <= mob.getMaxFallDistance(); drop++) node = walker.getStandableNode(x, from.y - drop, z);
        return node;
    }
}
