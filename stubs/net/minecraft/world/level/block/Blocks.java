// Stand-in for the host (Minecraft 1.20.1): one Block per field the mod names; unnamed decorative ones
// get a readable name of their own.
package net.minecraft.world.level.block;

/**
 * Every entry is a plain Block with one state that has no properties, save leaves, where Minecraft
 * gives water, chests and many others their own classes.
 */
public final class Blocks {
    public static final Block f_152467_ = new Block("deepslate_gold_ore");
    public static final Block f_152468_ = new Block("deepslate_iron_ore");
    public static final Block f_152469_ = new Block("deepslate_coal_ore");
    public static final Block f_152472_ = new Block("deepslate_lapis_ore");
    public static final Block f_152473_ = new Block("deepslate_redstone_ore");
    public static final Block f_152474_ = new Block("deepslate_diamond_ore");
    public static final Block f_152479_ = new Block("deepslate_emerald_ore");
    public static final Block f_152496_ = new Block("tuff");
    public static final Block f_152497_ = new Block("calcite");
    public static final Block f_152505_ = new Block("copper_ore");
    public static final Block f_152506_ = new Block("deepslate_copper_ore");
    public static final Block f_152544_ = new Block("decor_152544");
    public static final Block f_152550_ = new Block("deepslate");
    public static final Block f_152551_ = new Block("cobbled_deepslate");
    public static final Block f_152588_ = new Block("decor_152588");
    /**
     * Water is a plain block here, so its state has no level property and nothing flows.
     */
    public static final Block f_49990_ = new Block("water");
    public static final Block f_49992_ = new Block("sand");
    public static final Block f_49994_ = new Block("gravel");
    public static final Block f_49995_ = new Block("gold_ore");
    public static final Block f_49996_ = new Block("iron_ore");
    public static final Block f_49997_ = new Block("coal_ore");
    public static final Block f_49998_ = new Block("nether_gold_ore");
    public static final Block f_49999_ = new Block("oak_log");
    public static final Block f_50016_ = new Block("air");
    public static final Block f_50033_ = new Block("decor_50033");
    public static final Block f_50050_ = new LeavesBlock("oak_leaves");
    public static final Block f_50058_ = new Block("glass");
    public static final Block f_50059_ = new Block("lapis_ore");
    public static final Block f_50069_ = new Block("stone");
    public static final Block f_50076_ = new Block("decor_50076");
    public static final Block f_50078_ = new Block("decor_50078");
    public static final Block f_50081_ = new Block("decor_50081");
    /**
     * This is a plain block here, and Level adds its container when it is placed, where
     * Minecraft's chest has facing, type and waterlogged properties.
     */
    public static final Block f_50087_ = new Block("chest");
    public static final Block f_50089_ = new Block("diamond_ore");
    public static final Block f_50090_ = new Block("diamond_block");
    public static final Block f_50098_ = new Block("decor_50098");
    public static final Block f_50105_ = new Block("decor_50105");
    public static final Block f_50108_ = new Block("decor_50108");
    public static final Block f_50122_ = new Block("granite");
    public static final Block f_50126_ = new Block("decor_50126");
    public static final Block f_50132_ = new Block("decor_50132");
    public static final Block f_50133_ = new Block("decor_50133");
    public static final Block f_50134_ = new Block("netherrack");
    public static final Block f_50155_ = new Block("decor_50155");
    public static final Block f_50173_ = new Block("redstone_ore");
    public static final Block f_50174_ = new Block("decor_50174");
    public static final Block f_50183_ = new Block("decor_50183");
    public static final Block f_50216_ = new Block("decor_50216");
    public static final Block f_50228_ = new Block("diorite");
    public static final Block f_50264_ = new Block("emerald_ore");
    public static final Block f_50322_ = new Block("decor_50322");
    public static final Block f_50331_ = new Block("nether_quartz_ore");
    public static final Block f_50334_ = new Block("andesite");
    public static final Block f_50335_ = new Block("decor_50335");
    public static final Block f_50440_ = new Block("grass_block");
    public static final Block f_50493_ = new Block("dirt");
    public static final Block f_50652_ = new Block("cobblestone");
    public static final Block f_50705_ = new Block("oak_planks");
    public static final Block f_50722_ = new Block("ancient_debris");
    public static final Block f_50730_ = new Block("blackstone");

    private Blocks() {
    }
}
