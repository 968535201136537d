/*
 * Checks the A* path finder on small text grids. grid builds a finder whose isValid reads the
 * strings, so a test draws its map as text. steps runs getPath and reverses the x,y pairs into
 * driving order. The tests cover straight and diagonal routes, detours around walls, the rule that
 * a diagonal needs one free side cell, and each case that leaves the path empty.
 */
package com.fenvevia.tank.mission;

import com.badlogic.gdx.utils.IntArray;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class AstarTankTest {
    /** A grid drawn top row first: '#' cannot be entered. */
    static AstarTank grid(final String... rows) {
        return new AstarTank(rows[0].length(), rows.length) {
            @Override
            protected boolean isValid(int x, int y) {
                // y = 0 reads the last string, so y grows upward. In grid("..", "#.") the wall is
                // cell (0,0). The start cell is never passed to isValid, so starting on '#' still
                // searches.
                return rows[rows.length - 1 - y].charAt(x) != '#';
            }
        };
    }

    /** The steps in driving order, read from the end as MainGameScreenTank reads them. */
    static List<String> steps(AstarTank astar, int sx, int sy, int tx, int ty) {
        // The path starts with stale values, so every test also shows that getPath clears it
        // first.
        IntArray path = new IntArray(new int[]{9, 9});
        astar.getPath(sx, sy, tx, ty, path);
        List<String> steps = new ArrayList<String>();
        // The last pair is the first step: a path 2,2,1,1 yields "1,1" and then "2,2".
        for (int ipath = 0; ipath < path.size; ipath += 2)
            steps.add(path.get(path.size - ipath - 2) + "," + path.get(path.size - ipath - 1));
        return steps;
    }

    @Test
    void straightAndDiagonalRoutesEndOnTheTarget() {
        AstarTank open = grid(".....", ".....", ".....");
        assertEquals(Arrays.asList("1,0", "2,0", "3,0"), steps(open, 0, 0, 3, 0));
        assertEquals(Arrays.asList("1,1", "2,2"), steps(open, 0, 0, 2, 2));
        assertEquals(Arrays.asList("3,1", "2,0"), steps(open, 4, 2, 2, 0));
    }

    @Test
    void routeGoesAroundWallsByTheShortestWay() {
        AstarTank walled = grid(
                ".....",
                ".###.",
                ".#...",
                ".#.#.",
                "...#.");
        // The walls at (3,1) and (3,0) block the low way. The route climbs diagonally past (3,1),
        // which is allowed because (2,2) is free, at a cost of 14 + 14 + 10 = 38.
        List<String> steps = steps(walled, 2, 1, 4, 0);
        assertEquals(Arrays.asList("3,2", "4,1", "4,0"), steps);
        // One straight step and three diagonals cost 10 + 3*14 = 52; any way around the long wall
        // costs more.
        assertEquals(Arrays.asList("1,0", "2,1", "3,2", "4,3"), steps(walled, 0, 0, 4, 3));
    }

    @Test
    void diagonalNeedsOneFreeSideCell() {
        assertEquals(Arrays.asList("1,1"), steps(grid("..", "#."), 0, 0, 1, 1));
        assertEquals(Arrays.asList("1,1"), steps(grid("#.", ".."), 0, 0, 1, 1));
        // Both side cells of the diagonal are walls, and so are the start's other two neighbours,
        // so no route exists.
        assertTrue(steps(grid("#.", ".#"), 0, 0, 1, 1).isEmpty());
    }

    @Test
    void noRouteLeavesThePathEmpty() {
        // Column 2 is a wall in every row, so the right side cannot be reached from the left.
        AstarTank closed = grid("..#..", "..#..", "..#..");
        assertTrue(steps(closed, 0, 0, 4, 0).isEmpty(), "walled off");
        assertTrue(steps(closed, 0, 0, 2, 1).isEmpty(), "target is a wall");
        // A target equal to the start, or outside the grid, returns before any search.
        assertTrue(steps(closed, 1, 1, 1, 1).isEmpty(), "target is the start");
        assertTrue(steps(closed, 1, 1, 5, 1).isEmpty(), "target outside the grid");
        assertTrue(steps(closed, 1, 1, 1, -1).isEmpty(), "target below the grid");
    }
}
