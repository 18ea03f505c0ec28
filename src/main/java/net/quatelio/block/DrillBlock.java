/*
 * Shared base for the drill blocks: each drill fills two cells, the main block holding a
 * DrillBlockEntity and a separate extension block (the tail) beside it in a direction taken from
 * FACING. Placement refuses when the tail cell is fluid or not replaceable, and setPlacedBy then
 * sets the tail and hands the item and placer to the block entity. Player breaking removes the
 * tail first, drops come from the block entity, and use either retrieves the drill when sneaking
 * or passes to the block entity.
 */
package net.quatelio.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.quatelio.block.entity.DrillBlockEntity;
import net.quatelio.registry.QuateLioBlockEntities;
import net.quatelio.registry.QuateLioBlocks;
import net.quatelio.util.DrillTier;

public abstract class DrillBlock extends BaseEntityBlock {
        
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final IntegerProperty GAUGE = IntegerProperty.create("gauge", 0, 3);
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /**
     * Marks a state as the tail form; main drill states are placed with it false, and toMainState
     * clears it.
     */
    public static final BooleanProperty EXTENSION = BooleanProperty.create("extension");

    private final DrillTier tier;

    protected DrillBlock(DrillTier tier, BlockBehaviour.Properties properties) {
        super(properties);
        this.tier = tier;
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(GAUGE, 0)
                .setValue(ACTIVE, false)
                .setValue(EXTENSION, false));
    }

    public DrillTier getTier() {
        return tier;
    }

    /**
     * Horizontal facings put the tail on the facing side; vertical ones put it on the opposite
     * side, so FACING UP gives a tail below and FACING NORTH gives a tail to the north.
     */
    public static Direction getTailDirection(Direction facing) {
        return facing.getAxis().isHorizontal() ? facing : facing.getOpposite();
    }

    public static Direction getTailDirection(BlockState state) {
        return getTailDirection(state.getValue(FACING));
    }

    public static BlockPos getTailPos(BlockPos mainPos, BlockState state) {
        return mainPos.relative(getTailDirection(state));
    }

    public static BlockPos getTailPos(BlockPos mainPos, Direction facing) {
        return mainPos.relative(getTailDirection(facing));
    }

    /**
     * Builds the tail state from the extension block's defaults, copying only FACING; the
     * extension block's state must include FACING or setValue throws.
     */
    public static BlockState createExtensionState(BlockState mainState) {
        return QuateLioBlocks.DRILL_EXTENSION.get().defaultBlockState()
                .setValue(FACING, mainState.getValue(FACING));
    }

    /**
     * Clears the extension flag and keeps every other property, turning a tail-form state back
     * into a main-form one.
     */
    public static BlockState toMainState(BlockState state) {
        return state.setValue(EXTENSION, false);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DrillBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // No ticker on the client; on the server createTickerHelper yields a ticker only when the
        // requested type is the drill block entity type, which is what makes the cast in the
        // lambda hold.
        return level.isClientSide() ? null
                : createTickerHelper(
                        type,
                        QuateLioBlockEntities.DRILL.get(),
                        (tickLevel, tickPos, tickState, tickEntity) -> DrillBlockEntity.serverTick(tickLevel, tickPos, tickState, (DrillBlockEntity) tickEntity));
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction side = ctx.getClickedFace();
        // A vertical clicked face flips to its opposite while horizontal ones are kept, which with
        // getTailDirection puts the tail on the far side from the clicked block. Clicking a
        // block's top gives FACING DOWN and a tail one above the new drill; clicking a north face
        // gives FACING NORTH and a tail one further north.
        Direction facing = side == Direction.UP || side == Direction.DOWN ? side.getOpposite() : side;
        BlockState state = defaultBlockState().setValue(FACING, facing).setValue(EXTENSION, false);
        BlockPos pos = ctx.getClickedPos();
        BlockPos tailPos = getTailPos(pos, state);
        BlockState tailState = ctx.getLevel().getBlockState(tailPos);
        FluidState tailFluid = ctx.getLevel().getFluidState(tailPos);
        // Returning null cancels the placement; the tail cell must be free of fluid and
        // replaceable so setPlacedBy can overwrite it.
        if (!tailFluid.isEmpty()) {
            return null;
        }
        if (!tailState.canBeReplaced()) {
            return null;
        }
        return state;
    }

    /**
     * Never replaceable, so placing something into this cell cannot overwrite the drill.
     */
    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext ctx) {
        return false;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Fluid in either cell makes the drill unable to stay.
        FluidState fsHere = level.getFluidState(pos);
        if (!fsHere.isEmpty()) {
            return false;
        }
        BlockPos tailPos = getTailPos(pos, state);
        BlockState tailState = level.getBlockState(tailPos);
        FluidState fsTail = level.getFluidState(tailPos);
        if (!fsTail.isEmpty()) {
            return false;
        }
        // The tail check accepts a free cell, which holds before the tail is placed, or an
        // extension with the same FACING, which holds afterwards; any other block falls through to
        // the inherited check.
        return tailState.isAir() || tailState.canBeReplaced()
                || (tailState.getBlock() == QuateLioBlocks.DRILL_EXTENSION.get()
                        && tailState.getValue(FACING) == state.getValue(FACING))
                || super.canSurvive(state, level, pos);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        BlockPos tailPos = getTailPos(pos, state);
        // UPDATE_ALL updates neighbours and sends the change to clients. This runs on both sides so
        // the client shows the tail at once.
        level.setBlock(tailPos, createExtensionState(state), Block.UPDATE_ALL);
        // Block entity setup happens only on the server: the item's state is read in first, then
        // the stack is kept; an owner is set only when a living placer exists.
        if (!level.isClientSide()) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof DrillBlockEntity drill) {
                drill.readStateFromItem(stack);
                drill.setPlacedStack(stack);
                if (placer != null) {
                    drill.setOwner(placer.getUUID());
                }
            }
        }
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs before super so the tail goes before the main block breaks; the block-type check
        // leaves alone any other block sitting in the tail cell.
        if (!level.isClientSide()) {
            BlockPos tailPos = getTailPos(pos, state);
            BlockState tailState = level.getBlockState(tailPos);
            if (tailState.getBlock() == QuateLioBlocks.DRILL_EXTENSION.get()) {
                level.removeBlock(tailPos, false);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        BlockEntity be = builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        // When the loot context carries the drill's block entity, its single built stack replaces
        // the loot table result; without it the inherited loot drops apply.
        if (be instanceof DrillBlockEntity drill) {
            return List.of(drill.buildDropStack());
        }
        return super.getDrops(state, builder);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success without acting, leaving the interaction to the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof DrillBlockEntity drill) {
            // Sneaking or secondary use retrieves the drill instead of using it, the same check as
            // in useItemOn.
            if (player.isShiftKeyDown() || player.isSecondaryUseActive()) {
                drill.retrieveToPlayer(player);
                return InteractionResult.SUCCESS;
            } else {
                // This hook receives no hand, so the main hand is passed on.
                return drill.handleUse(player, InteractionHand.MAIN_HAND);
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof DrillBlockEntity drill) {
            if (player.isShiftKeyDown() || player.isSecondaryUseActive()) {
                drill.retrieveToPlayer(player);
                return InteractionResult.SUCCESS;
            } else {
                return drill.handleUse(player, hand);
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, GAUGE, ACTIVE, EXTENSION);
    }

    /**
     * All four shapes are a full cube regardless of state.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return net.minecraft.world.phys.shapes.Shapes.block();
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return net.minecraft.world.phys.shapes.Shapes.block();
    }

    @Override
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return net.minecraft.world.phys.shapes.Shapes.block();
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return net.minecraft.world.phys.shapes.Shapes.block();
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }
    
}
