/*
 * Routes right-clicks on a drill, or on the tail cell just beyond it, to that drill's block
 * entity. A plain click calls handleUse and cancels the event with SUCCESS only when the drill
 * acted. A sneaking or secondary-use click calls retrieveToPlayer and always cancels. Cancelling
 * stops vanilla use of the clicked block and of the held item.
 */
package net.quatelio.event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.quatelio.block.DrillBlock;
import net.quatelio.block.entity.DrillBlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class DrillInteractHandler {

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();

        if (level == null) {
            return;
        }

        // Null means neither the clicked block nor any neighbour's tail belongs to a drill, so the
        // click is left to vanilla.
        DrillBlockEntity drill = findDrillAtOrExtendingInto(level, event.getPos());

        if (drill == null) {
            return;
        }

        //Shift + right-click on drill part extracts the drill
        Player player = event.getEntity();
        InteractionHand hand = event.getHand();

        // Either flag selects extraction; only a click with both flags off reaches handleUse.
        if (!player.isShiftKeyDown() && !player.isSecondaryUseActive()) {
            InteractionResult res = drill.handleUse(player, hand);

            if (res.consumesAction()) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            } else if (res == InteractionResult.SUCCESS) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }

            // When neither branch matched, the event stays uncancelled and vanilla handling of the
            // click goes on.
            return;
        }

        drill.retrieveToPlayer(player);
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * The clicked block entity wins. Otherwise each of the six neighbours is checked for a drill
     * whose tail (DrillBlock.getTailPos) is the clicked cell. For a drill at (0,64,0) facing north,
     * that cell is (0,64,-1).
     */
    private static DrillBlockEntity findDrillAtOrExtendingInto(Level level, BlockPos clickedPos) {
        BlockEntity direct = level.getBlockEntity(clickedPos);

        if (direct instanceof DrillBlockEntity drill) {
            return drill;
        }

        // Neighbours are tried in Direction order, so if two drills both end in the clicked cell,
        // the first one found wins.
        for (Direction dir : Direction.values()) {
            BlockPos candidatePos = clickedPos.relative(dir);

            BlockState state = level.getBlockState(candidatePos);

            if (!(state.getBlock() instanceof DrillBlock)) {
                continue;
            }

            Direction facing = state.getValue(DrillBlock.FACING);
            BlockPos extensionPos = DrillBlock.getTailPos(candidatePos, facing);

            if (extensionPos.equals(clickedPos)) {
                BlockEntity be = level.getBlockEntity(candidatePos);

                // A drill block without a DrillBlockEntity at that spot is skipped, and the search
                // goes on.
                if (be instanceof DrillBlockEntity candidateDrill) {
                    return candidateDrill;
                }
            }
        }

        return null;
    }
}
