// Stand-in for Minecraft (a list of nodes toward a target, with the index of the next one), not the real code.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;
    private final BlockPos target;
    private final boolean reached;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    public void advance() {
        nextNodeIndex++;
    }

    public boolean isDone() {
        return nextNodeIndex >= nodes.size();
    }

    public Node getNode(int index) {
        return nodes.get(index);
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public int getNextNodeIndex() {
        return nextNodeIndex;
    }

    public Node getNextNode() {
        return nodes.get(nextNodeIndex);
    }

    public Vec3 getNextEntityPos(Entity entity) {
        Node node = getNextNode();
        double offset = (int) (entity.getBbWidth() + 1.0F) * 0.5;
        return new Vec3(node.x + offset, node.y, node.z + offset);
    }

    public BlockPos getTarget() {
        return target;
    }

    public boolean canReach() {
        return reached;
    }

    public boolean sameAs(@Nullable Path other) {
        // Also compares targets, unlike Minecraft, which only matches the nodes one by one.
        return other != null && other.target.equals(target) && other.nodes.equals(nodes);
    }

    @Override
    public String toString() {
        return "Path(length=" + nodes.size() + ")";
    }
}
