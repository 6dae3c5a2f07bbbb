// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    private Blocks() {}
    public static final Block f_50016_ = new Block(Properties.m_284310_());
    public static final Block f_50069_ = new Block(Properties.m_284310_().m_60913_(1.5F, 6F));
    public static final Block f_50652_ = new Block(Properties.m_284310_().m_60913_(2F, 6F));
    public static final Block f_50493_ = new Block(Properties.m_284310_().m_60913_(0.5F, 0.5F));
    public static final Block f_49992_ = new Block(Properties.m_284310_().m_60913_(0.5F, 0.5F));
    public static final Block f_49994_ = new Block(Properties.m_284310_().m_60913_(0.6F, 0.6F));
    public static final Block f_50058_ = new Block(Properties.m_284310_().m_60913_(0.3F, 0.3F));
    public static final Block f_50145_ = new Block(Properties.m_284310_().m_60913_(0.5F, 0.5F));
    public static final Block f_50752_ = new Block(Properties.m_284310_().m_60913_(-1F, 3600000F));
    public static final Block f_49990_ = new LiquidBlock(Properties.m_284310_().m_60913_(100F, 100F));
    public static final Block f_50201_ = new Block(Properties.m_284310_().m_60913_(5F, 1200F));
    public static final Block f_50093_ = new Block(Properties.m_284310_().m_60913_(0.6F, 0.6F));
    public static final Block f_50332_ = new HopperBlock(Properties.m_284310_().m_60913_(3F, 4.8F));
}
