package com.fenvevia.tank.mission;

import com.badlogic.gdx.utils.IntArray;

import java.util.Arrays;
import java.util.PriorityQueue;

/**
 * A* path finder over a width x height grid of cells with 8 neighbours. The caller says which
 * cells can be entered through isValid; a diagonal step also needs one of its two side cells to
 * be valid. getPath fills the path with x,y pairs from the target back to the first step, so
 * callers read it from the end; the start cell is not in it.
 */
public abstract class AstarTank {
    /**
     * Integer step costs: 14 for a diagonal is close to 10 times the square root of 2, which keeps
     * all the sums in int.
     */
    private static final int STRAIGHT = 10, DIAGONAL = 14;
    private final int width, height;
    private final int[] cost, parent;
    private final boolean[] closed;

    public AstarTank(int width, int height) {
        this.width = width;
        this.height = height;
        cost = new int[width * height];
        parent = new int[width * height];
        closed = new boolean[width * height];
    }

    protected abstract boolean isValid(int x, int y);

    /**
     * Clears path and fills it with the shortest route from (startX, startY) to (targetX,
     * targetY); it stays empty when there is none, when the target is the start or lies outside
     * the grid.
     */
    public void getPath(int startX, int startY, int targetX, int targetY, IntArray path) {
        path.clear();
        if (targetX < 0 || targetY < 0 || targetX >= width || targetY >= height) return;
        if (startX == targetX && startY == targetY) return;
        // The arrays are kept between calls, so every search must reset them before using them.
        Arrays.fill(cost, Integer.MAX_VALUE);
        Arrays.fill(closed, false);
        PriorityQueue<Long> open = new PriorityQueue<Long>();
        // Cells are numbered row by row; on a 5-wide grid, (2,1) is 1*5+2 = 7. The start cell is
        // never tested with isValid.
        int start = startY * width + startX, target = targetY * width + targetX;
        cost[start] = 0;
        parent[start] = -1;
        // The estimated total cost goes in the high 32 bits and the cell in the low 32 bits, so
        // Long order pops the cheapest cell first. Equal costs go to the lower cell index.
        open.add(((long) heuristic(startX, startY, targetX, targetY) << 32) | start);
        while (!open.isEmpty()) {
            int node = (int) (open.poll() & 0xffffffffL);
            // A cell is queued again whenever a cheaper cost is found, so older entries for a
            // closed cell are skipped here.
            if (closed[node]) continue;
            closed[node] = true;
            if (node == target) {
                // Walks the parent links back and stops at the start, so the start's -1 parent is
                // never read.
                for (int n = target; n != start; n = parent[n]) path.add(n % width, n / width);
                return;
            }
            int x = node % width, y = node / width;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    int nx = x + dx, ny = y + dy;
                    if ((dx == 0 && dy == 0) || nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
                    int next = ny * width + nx;
                    if (closed[next] || !isValid(nx, ny)) continue;
                    // A diagonal is refused only when both side cells are blocked.
                    if (dx != 0 && dy != 0 && !isValid(x + dx, y) && !isValid(x, y + dy)) continue;
                    int newCost = cost[node] + (dx != 0 && dy != 0 ? DIAGONAL : STRAIGHT);
                    if (newCost < cost[next]) {
                        cost[next] = newCost;
                        parent[next] = node;
                        open.add(((long) (newCost + heuristic(nx, ny, targetX, targetY)) << 32) | next);
                    }
                }
            }
        }
    }

    private static int heuristic(int x, int y, int targetX, int targetY) {
        int dx = Math.abs(x - targetX), dy = Math.abs(y - targetY);
        // Octile distance, which never overestimates. For dx=3, dy=1 it gives 10*3+4*1 = 34, the
        // cost of two straight steps and one diagonal.
        return STRAIGHT * Math.max(dx, dy) + (DIAGONAL - STRAIGHT) * Math.min(dx, dy);
    }
}
