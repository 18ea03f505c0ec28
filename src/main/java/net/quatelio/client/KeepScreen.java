/*
 * Two-column screen listing block ids received from the server. The left column holds ids in the
 * keep set and the right column holds the rest. Each column has its own search box and scroll
 * offset. Right-clicking a row sends a toggle to the server, but the lists change only when the
 * next sync arrives through update, which reaches this instance through the static current field.
 * Until the first sync, the screen shows a loading message and leaves clicks to the widgets.
 */
package net.quatelio.client;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.quatelio.config.KeepBlockRules;
import net.quatelio.network.KeepPayloads;

public final class KeepScreen extends Screen {
    /**
     * Set by the constructor and cleared in removed, so update only ever writes into the screen
     * that is open.
     */
    private static KeepScreen current;
    private static final int ROW_HEIGHT = 20;
    private static final int LIST_TOP = 82;
    private static final int LIST_BOTTOM = 254;
    private List<String> available = List.of();
    private List<String> visibleKeep = List.of();
    private List<String> visibleDelete = List.of();
    private Set<String> keep = Set.of();
    /**
     * Stays false until update runs; rendering and click handling both branch on it.
     */
    private boolean receivedSync;
    private int keepScroll;
    private int deleteScroll;
    private EditBox keepSearch;
    private EditBox deleteSearch;

    public KeepScreen() {
        super(Component.translatable("screen.quatelio.keep.title"));
        current = this;
    }

    public static void update(KeepPayloads.Sync sync) {
        if (current == null) {
            return;
        }
        // The lists are copied so that later changes to the payload cannot alter what the screen
        // shows.
        current.available = List.copyOf(sync.available());
        current.keep = new HashSet<>(sync.keep());
        current.receivedSync = true;
        current.rebuildVisibleLists();
        // The lists may have shrunk, so each offset is pulled back inside its new range.
        current.clampScrolls();
    }

    public static void clearCurrent() {
        current = null;
    }

    @Override
    protected void init() {
        // Layout math repeated in rendering, clicks and scrolling. With width 800: panelWidth 460,
        // colWidth (460-12)/2 = 224, left 170. The keep column spans x 170 to 393 and the delete
        // column spans 406 to 629.
        int panelWidth = Math.min(460, this.width - 24);
        int gap = 12;
        int colWidth = (panelWidth - gap) / 2;
        int left = (this.width - panelWidth) / 2;
        this.keepSearch = this.addRenderableWidget(new EditBox(this.font, left, 58, colWidth, 18, Component.translatable("screen.quatelio.keep.search")));
        this.keepSearch.setHint(Component.translatable("screen.quatelio.keep.search"));
        this.deleteSearch = this.addRenderableWidget(new EditBox(this.font, left + colWidth + gap, 58, colWidth, 18, Component.translatable("screen.quatelio.delete.search")));
        this.deleteSearch.setHint(Component.translatable("screen.quatelio.delete.search"));
        // Editing a search box restarts that column at its top row before refiltering.
        this.keepSearch.setResponder(value -> {
            this.keepScroll = 0;
            this.rebuildVisibleLists();
        });
        this.deleteSearch.setResponder(value -> {
            this.deleteScroll = 0;
            this.rebuildVisibleLists();
        });
        // Refiltering here picks up the box values after each init, since the boxes are recreated
        // then.
        this.rebuildVisibleLists();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractMenuBackground(graphics);
        int panelWidth = Math.min(460, this.width - 24);
        int gap = 12;
        int colWidth = (panelWidth - gap) / 2;
        int left = (this.width - panelWidth) / 2;
        graphics.fill(left - 8, 30, left + panelWidth + 8, LIST_BOTTOM + 13, 0xDD101010);
        graphics.text(this.font, this.title, this.width / 2 - this.font.width(this.title) / 2, 38, 0xFFFFFFFF);
        graphics.text(this.font, Component.translatable("screen.quatelio.keep.keep_list"), left, 46, 0xFFFFFFFF);
        graphics.text(this.font, Component.translatable("screen.quatelio.keep.delete_list"), left + colWidth + gap, 46, 0xFFFFFFFF);
        graphics.fill(left, LIST_TOP - 3, left + colWidth, LIST_BOTTOM, 0x88000000);
        graphics.fill(left + colWidth + gap, LIST_TOP - 3, left + panelWidth, LIST_BOTTOM, 0x88000000);
        if (!this.receivedSync) {
            graphics.text(this.font, Component.translatable("screen.quatelio.keep.loading"), left + 10, LIST_TOP + 30, 0xFFFFFFFF);
        } else {
            drawList(graphics, left, colWidth, keepEntries(), keepScroll, mouseX, mouseY, true);
            drawList(graphics, left + colWidth + gap, colWidth, deleteEntries(), deleteScroll, mouseX, mouseY, false);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void drawList(GuiGraphicsExtractor graphics, int x, int width, List<String> entries, int scroll, int mouseX, int mouseY, boolean isKeep) {
        // With LIST_TOP 82, LIST_BOTTOM 254 and ROW_HEIGHT 20, this gives (254-82)/20 = 8 visible
        // rows.
        int maxRows = Math.max(0, (LIST_BOTTOM - LIST_TOP) / ROW_HEIGHT);
        // The start row never passes size minus visible rows; for 12 entries it tops out at 4,
        // showing entries 4 to 11.
        int start = Math.min(scroll, Math.max(0, entries.size() - maxRows));
        for (int row = 0; row < maxRows && start + row < entries.size(); row++) {
            int y = LIST_TOP + row * ROW_HEIGHT;
            if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + ROW_HEIGHT) {
                graphics.fill(x, y, x + width, y + ROW_HEIGHT, 0x553C8DAD);
            }
            String id = entries.get(start + row);
            Identifier key = KeepBlockRules.parseId(id);
            // Ids that fail to parse or resolve to no block get no icon and are labelled with the
            // raw id.
            Block block = key == null ? null : BuiltInRegistries.BLOCK.getValue(key);
            if (block != null) {
                graphics.item(new ItemStack(block), x + 2, y + 1);
            }
            String label = block == null ? id : new ItemStack(block).getHoverName().getString();
            // 22 pixels go to the icon area, so wider labels are cut to 8 pixels less than the
            // limit to leave room for the ellipsis.
            int maxTextWidth = width - 24;
            if (this.font.width(label) > maxTextWidth) {
                label = this.font.plainSubstrByWidth(label, maxTextWidth - 8) + "…";
            }
            graphics.text(this.font, label, x + 22, y + 6, 0xFFEEEEEE);
        }
        if (entries.isEmpty()) {
            graphics.text(this.font, Component.translatable(isKeep ? "screen.quatelio.keep.empty" : "screen.quatelio.delete.empty"), x + 6, LIST_TOP + 7, 0xFFAAAAAA);
        }
    }

    private List<String> keepEntries() {
        return this.visibleKeep;
    }

    private List<String> deleteEntries() {
        return this.visibleDelete;
    }

    private void rebuildVisibleLists() {
        // The search boxes are null until init runs, since a sync can arrive first; in that case
        // filtering uses an empty query.
        String keepQuery = this.keepSearch == null ? "" : this.keepSearch.getValue();
        String deleteQuery = this.deleteSearch == null ? "" : this.deleteSearch.getValue();
        // The partition is taken from available, so an id in the keep set but not in available
        // appears in neither column.
        this.visibleKeep = filtered(available.stream().filter(keep::contains).toList(), keepQuery);
        this.visibleDelete = filtered(available.stream().filter(id -> !keep.contains(id)).toList(), deleteQuery);
    }

    private List<String> filtered(List<String> source, String query) {
        // Matching is a case-insensitive substring test on either the raw id or the localized
        // block name; a blank or whitespace-only query returns the source list unchanged.
        String q = query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) {
            return source;
        }
        return source.stream().filter(id -> {
            String localizedName = displayName(id).toLowerCase(Locale.ROOT);
            return id.toLowerCase(Locale.ROOT).contains(q) || localizedName.contains(q);
        }).toList();
    }

    private String displayName(String id) {
        Identifier key = KeepBlockRules.parseId(id);
        Block block = key == null ? null : BuiltInRegistries.BLOCK.getValue(key);
        return block == null ? id : new ItemStack(block).getHoverName().getString();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!receivedSync) {
            return super.mouseClicked(event, doubleClick);
        }
        int panelWidth = Math.min(460, this.width - 24);
        int gap = 12;
        int colWidth = (panelWidth - gap) / 2;
        int left = (this.width - panelWidth) / 2;
        int x = (int) event.x();
        int y = (int) event.y();
        // Clicks in the 12-pixel gap, outside both columns, or above or below the list band go to
        // the normal widget handling, including the search boxes.
        boolean leftList = x >= left && x < left + colWidth;
        boolean rightList = x >= left + colWidth + gap && x < left + panelWidth;
        if (!leftList && !rightList || y < LIST_TOP || y >= LIST_BOTTOM) {
            return super.mouseClicked(event, doubleClick);
        }
        // Any other button inside a list is swallowed; only button 1 (the right button) toggles.
        if (event.button() != 1) {
            return true;
        }
        List<String> entries = leftList ? keepEntries() : deleteEntries();
        int scroll = leftList ? keepScroll : deleteScroll;
        int row = (y - LIST_TOP) / ROW_HEIGHT;
        // Row 0 is the first visible row, so adding the scroll offset gives the index into the
        // filtered column.
        int index = scroll + row;
        if (index >= 0 && index < entries.size()) {
            String id = entries.get(index);
            // An entry clicked in the keep column is sent with keep=false, and an entry in the
            // delete column with keep=true; it moves only after the server syncs back.
            KeepClientEvents.sendToggle(id, !leftList);
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (mouseY < LIST_TOP || mouseY >= LIST_BOTTOM) {
            return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
        }
        int panelWidth = Math.min(460, this.width - 24);
        int gap = 12;
        int colWidth = (panelWidth - gap) / 2;
        int left = (this.width - panelWidth) / 2;
        if (mouseX >= left && mouseX < left + colWidth) {
            // Each wheel event moves one row regardless of its size: a positive deltaY, scrolling
            // up, lowers the offset toward 0.
            keepScroll = Math.max(0, keepScroll - (int) Math.signum(deltaY));
        } else if (mouseX >= left + colWidth + gap && mouseX < left + panelWidth) {
            deleteScroll = Math.max(0, deleteScroll - (int) Math.signum(deltaY));
        }
        clampScrolls();
        return true;
    }

    private void clampScrolls() {
        int maxRows = Math.max(0, (LIST_BOTTOM - LIST_TOP) / ROW_HEIGHT);
        // A column of 12 entries can scroll at most 12-8 = 4 rows; 8 or fewer entries pin it at 0.
        keepScroll = Math.min(keepScroll, Math.max(0, keepEntries().size() - maxRows));
        deleteScroll = Math.min(deleteScroll, Math.max(0, deleteEntries().size() - maxRows));
    }

    @Override
    public void removed() {
        // The check stops an older screen's removal from clearing a newer screen that has already
        // registered itself.
        if (current == this) {
            clearCurrent();
        }
        super.removed();
    }

    public static void openFromClient() {
        Minecraft.getInstance().gui.pushScreenLayer(new KeepScreen());
    }
}
