// Stand-in for Minecraft's MinecraftServer: one level, a world folder, the recipes loaded from data packs and the commands.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    /** The recipes the data packs hold; each reload loads them into the recipe manager again. */
    public final List<RecipeHolder<?>> dataPackRecipes = new ArrayList<>();
    private final Path worldFolder;
    private final ServerLevel overworld = new ServerLevel(this);
    private final RecipeManager recipeManager = new RecipeManager();
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Commands getCommands() {
        return commands;
    }

    public void reloadRecipes() {
        recipeManager.replaceRecipes(dataPackRecipes);
    }
}
