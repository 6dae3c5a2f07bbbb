/*
 * Client screen for the enchanter menu: it lists the enchantments that can still go on the item in
 * slot 0, shows the chosen ones in a scrollable side rail with level buttons, and draws the six
 * primal cost bars and a start button. The server's option list arrives through receive, which
 * stores it on the open menu. refresh turns that list into indices of choosable and chosen options
 * before every draw and click. Clicks become numeric action ids that send forwards with the menu's
 * revision.
 */
package dorririo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import tc4revival.aspect.TCAspects;
import tc4revival.client.LegacyGui;

import thaumcraft.api.aspects.AspectViews;

@Mod.EventBusSubscriber(modid = "thaumic_tinkerer", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class EnchanterScreen extends AbstractContainerScreen<EnchanterMenu> {
  private static final ResourceLocation GUI = ResourceLocation.parse("thaumic_tinkerer:textures/gui/osmotic_enchanter.png");
  /**
   * Order fixes the bar columns: index i is drawn at x 55 + i * 15.
   */
  private static final List<String> PRIMALS = List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio");
  /**
   * page counts blocks of 16 candidates; firstSelected is the index, within selected, of the top
   * row shown in the rail.
   */
  private int page, firstSelected;
  /**
   * Both hold indices into the menu's options, not enchantment ids, and are rebuilt by refresh.
   */
  private List<Integer> candidates = List.of(), selected = List.of();
  /**
   * Filled while the background is drawn and rendered afterwards in m_88315_, so it is cleared at
   * the start of each background pass.
   */
  private final List<Component> tooltip = new ArrayList<>();

  public EnchanterScreen(EnchanterMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

  /**
   * enqueueWork defers binding the menu type to this screen's constructor until the main thread
   * runs queued setup work.
   */
  @SubscribeEvent public static void setup(FMLClientSetupEvent event) { event.enqueueWork(() -> MenuScreens.m_96206_(Tinkerer.ENCHANTER_MENU.get(), EnchanterScreen::new)); }

  public static void receive(TinkererNetwork.EnchanterOptions packet) {
    LocalPlayer player = Minecraft.m_91087_().f_91074_;
    // Drops the packet when no player exists, another menu is open, the container id differs, or
    // the revision is not newer, so a late revision 4 after revision 5 changes nothing.
    if (player == null || !(player.f_36096_ instanceof EnchanterMenu menu) || menu.f_38840_ != packet.menu() || packet.revision() <= menu.revision) return;
    menu.options = List.copyOf(packet.options());
    menu.revision = packet.revision();
  }

  /**
   * Each action carries the container id and the revision of the option list it was chosen from;
   * nothing is sent without a game mode.
   */
  private void send(int id) { if (f_96541_ != null && f_96541_.f_91072_ != null) TinkererNetwork.enchanterAction(f_97732_.f_38840_, id, f_97732_.revision); }

  private void refresh() {
    List<Integer> choices = new ArrayList<>(), active = new ArrayList<>();
    ItemStack target = f_97732_.entity.items.getStackInSlot(0);
    for (int i = 0; i < f_97732_.options.size(); i++) {
      ResourceLocation id = f_97732_.options.get(i).enchantment();
      Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(id);
      // Options already chosen go to the rail first, whatever the current item.
      if (f_97732_.entity.selected().containsKey(id)) active.add(i);
      else if (enchantment != null && !target.m_41619_() && !target.m_41793_() && target.m_41792_() && enchantment.m_6081_(target)) {
        boolean compatible = true;
        // A candidate must be compatible with every chosen enchantment; an unregistered chosen id
        // makes the check fail for all candidates.
        for (ResourceLocation existing : f_97732_.entity.selected().keySet()) {
          Enchantment value = ForgeRegistries.ENCHANTMENTS.getValue(existing);
          if (value == null || !enchantment.m_44695_(value)) { compatible = false; break; }
        }
        if (compatible) choices.add(i);
      }
    }
    candidates = choices;
    selected = active;
    // Clamps page to the last page, e.g. 17 candidates allow pages 0 and 1 and 0 candidates give
    // page 0.
    page = Math.min(page, Math.max(0, (choices.size() - 1) / 16));
    // Keeps the rail from scrolling past its end after entries are removed.
    firstSelected = Math.min(firstSelected, Math.max(0, active.size() - visibleSelected()));
  }

  /**
   * Rows of 26 pixels that fit below the GUI top, at least one, e.g. height 240 and top 37 give
   * (240 - 37 - 12) / 26 = 7.
   */
  private int visibleSelected() { return Math.max(1, (this.f_96544_ - this.f_97736_ - 12) / 26); }

  List<Rect2i> selectionRailBounds() {
    int rows = Math.min(f_97732_.entity.selected().size(), visibleSelected());
    // Covers the rendered rail rows, e.g. 3 rows give height 2 * 26 + 24 = 76 starting 4 pixels
    // above the GUI top.
    return rows == 0 ? List.of() : List.of(new Rect2i(this.f_97735_ + 176, this.f_97736_ - 4, 48, (rows - 1) * 26 + 24));
  }

  /**
   * With more than 8 choices on the page, cells 0 to 7 move up to y 30 and cells 8 to 15 stay at
   * 54; otherwise all sit at 54.
   */
  private int choiceY(int cell) { return 54 + (Math.min(16, candidates.size() - page * 16) > 8 && cell < 8 ? -24 : 0); }

  private boolean at(double x, double y, int px, int py, int w, int h) { return x >= this.f_97735_ + px && x < this.f_97735_ + px + w && y >= this.f_97736_ + py && y < this.f_97736_ + py + h; }

  private void blit(GuiGraphics graphics, int x, int y, int u, int v, int w, int h) { LegacyGui.blit(graphics, GUI, this.f_97735_ + x, this.f_97736_ + y, u, v, w, h); }

  private void icon(GuiGraphics graphics, int index, int x, int y, int mouseX, int mouseY) {
    EnchanterCatalog.Entry entry = f_97732_.options.get(index);
    LegacyGui.blit(graphics, entry.icon(), this.f_97735_ + x, this.f_97736_ + y, 0.0F, 0.0F, 16, 16, 16, 16);
    if (at(mouseX, mouseY, x, y, 16, 16)) {
      Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(entry.enchantment());
      if (enchantment != null)
        tooltip.add(enchantment.m_44700_(Math.max(1, f_97732_.entity.selected().getOrDefault(entry.enchantment(), 1))));
    }
  }

  @Override
  protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
    // Rebuilt every frame so newly received options and selections appear without any event.
    refresh();
    tooltip.clear();
    graphics.m_280246_(1, 1, 1, 1);
    blit(graphics, 0, 0, 0, 0, this.f_97726_, this.f_97727_);
    int choiceCount = Math.min(16, candidates.size() - page * 16);
    boolean rail = choiceCount > 8;
    // The strips behind the icon row only appear while slot 0 holds an unenchanted item; a second
    // strip is added for the upper row.
    if (!f_97732_.entity.items.getStackInSlot(0).m_41619_() && !f_97732_.entity.items.getStackInSlot(0).m_41793_()) {
      if (rail) blit(graphics, 30, 26, 0, 166, 147, 24);
      blit(graphics, 30, 50, 0, 166, 147, 24);
    }
    for (int i = 0; i < choiceCount; i++) icon(graphics, candidates.get(page * 16 + i), 34 + (i % 8) * 16, choiceY(i), mouseX, mouseY);
    if (candidates.size() > 16) {
      // Page arrows appear only when the candidates need more than one page.
      graphics.m_280056_(this.f_96547_, "‹", this.f_97735_ + 4, this.f_97736_ + 60, 0xFFFFFFFF, true);
      graphics.m_280056_(this.f_96547_, "›", this.f_97735_ + 18, this.f_97736_ + 60, 0xFFFFFFFF, true);
    }
    if (!selected.isEmpty()) {
      // The start button's texture row switches from v 24 to v 39 while the enchanter is working.
      blit(graphics, 151, 33, 176, f_97732_.entity.working() ? 39 : 24, 15, 15);
      if (at(mouseX, mouseY, 151, 33, 15, 15)) {
        tooltip.add(Component.m_237115_("ttmisc.startEnchant"));
        String problem = f_97732_.entity.startFailure();
        // A start failure key takes precedence over the missing-wand hint.
        if (problem != null) tooltip.add(Component.m_237115_(problem).m_130940_(ChatFormatting.RED));
        else if (f_97732_.entity.items.getStackInSlot(1).m_41619_()) tooltip.add(Component.m_237115_("dorririo.enchanter.wand").m_130940_(ChatFormatting.YELLOW));
      }
      for (int i = 0; i < PRIMALS.size(); i++) {
        String id = PRIMALS.get(i);
        int total = f_97732_.entity.costs().getOrDefault(id, 0);
        int paid = f_97732_.entity.paid().getOrDefault(id, 0);
        // A zero-cost aspect gets an 11-pixel stub; a costed one gets a 59-pixel frame whose
        // 48-pixel interior fills bottom up.
        int x = 55 + i * 15, y = rail ? 26 : 50, height = total == 0 ? 11 : 59;
        if (total == 0) { blit(graphics, x, y - height, 200, 0, 10, 4); blit(graphics, x, y - height + 4, 200, 52, 10, 10); }
        else {
          // Long math keeps 48 * paid from overflowing, and the fill caps at full, e.g. paid 3 of
          // 8 gives 18 pixels and paid 10 of 8 gives 48.
          int fill = Math.min(48, (int)(48L * paid / total));
          int color = AspectViews.display(TCAspects.catalog().require(id)).color();
          // The fill is tinted with the aspect's RGB colour and the tint is reset before the frame
          // is drawn over it.
          graphics.m_280246_((color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, (color & 255) / 255f, 1);
          blit(graphics, x + 1, y - height + 4 + 48 - fill, 210, 48 - fill, 8, fill);
          graphics.m_280246_(1, 1, 1, 1);
          blit(graphics, x, y - height, 200, 0, 10, height);
        }
        if (at(mouseX, mouseY, x, y - height, 10, height)) {
          tooltip.add(Component.m_237113_(AspectViews.display(TCAspects.catalog().require(id)).displayName()));
          tooltip.add(Component.m_237113_(paid + "/" + total));
        }
      }
    }
    for (int i = 0; i < Math.min(visibleSelected(), selected.size() - firstSelected); i++) {
      int entryIndex = selected.get(firstSelected + i), y = i * 26;
      EnchanterCatalog.Entry entry = f_97732_.options.get(entryIndex);
      // The key is present because selected was rebuilt from this same map at the start of the
      // frame.
      int level = f_97732_.entity.selected().get(entry.enchantment());
      blit(graphics, 176, y - 4, 176, 0, 24, 24);
      icon(graphics, entryIndex, 180, y, mouseX, mouseY);
      blit(graphics, 200, y - 4, 218, 0, 7, 7);
      blit(graphics, 207, y - 4, 225, 0, 7, 7);
      // The level is shown through the translation key enchantment.level.N.
      graphics.m_280614_(this.f_96547_, Component.m_237115_("enchantment.level." + level), this.f_97735_ + 206, this.f_97736_ + y + 8, 0xFFFFFFFF, true);
    }
  }

  @Override
  public boolean m_6375_(double x, double y, int button) {
    // Only left clicks act, and none while the enchanter is working.
    if (button == 0 && !f_97732_.entity.working()) {
      // Refreshing first makes the hit areas match what was last drawn.
      refresh();
      // Action ids: 0 starts; otherwise 4 per option index with offsets 1 add, 2 remove, 3 and 4 the level buttons.
      if (at(x, y, 151, 33, 15, 15) && !selected.isEmpty()) { send(0); return true; }
      for (int i = 0; i < Math.min(16, candidates.size() - page * 16); i++)
        if (at(x, y, 34 + (i % 8) * 16, choiceY(i), 16, 20)) { send(1 + candidates.get(page * 16 + i) * 4); return true; }
      for (int i = 0; i < Math.min(visibleSelected(), selected.size() - firstSelected); i++) {
        int index = selected.get(firstSelected + i), y0 = i * 26;
        if (at(x, y, 180, y0, 16, 20)) { send(2 + index * 4); return true; }
        if (at(x, y, 200, y0 - 4, 7, 7)) { send(3 + index * 4); return true; }
        if (at(x, y, 207, y0 - 4, 7, 7)) { send(4 + index * 4); return true; }
      }
      // The left half of the 28-pixel arrow area goes back and the right half forward; only the
      // lower bound is clamped here, the upper one on the next refresh.
      if (candidates.size() > 16 && at(x, y, 2, 56, 28, 16)) { page = Math.max(0, page + (x < this.f_97735_ + 16 ? -1 : 1)); return true; }
    }
    return super.m_6375_(x, y, button);
  }

  @Override
  public boolean m_6050_(double x, double y, double delta) {
    if (x >= this.f_97735_ + 176 && x <= this.f_97735_ + 224) {
      // Scrolling over the rail column moves one row per notch, down for negative delta, kept
      // within 0 and the last full window.
      firstSelected = Math.max(0, Math.min(Math.max(0, selected.size() - visibleSelected()), firstSelected + (delta < 0 ? 1 : -1)));
      return true;
    }
    return super.m_6050_(x, y, delta);
  }

  /**
   * Empty, so no title or inventory labels are drawn.
   */
  @Override protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) { }

  @Override
  public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
    // The custom tooltip is drawn last because super.m_88315_ runs the background pass that fills
    // it.
    m_280273_(graphics);
    super.m_88315_(graphics, mouseX, mouseY, partial);
    m_280072_(graphics, mouseX, mouseY);
    if (!tooltip.isEmpty()) graphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
  }
}
