// Stand-in for Minecraft 26.3: the cushion model, a block wide and a quarter high, its bottom at the origin.
package net.minecraft.client.model.object.cushion;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.CushionRenderState;

public class CushionModel extends Model<CushionRenderState> {
	public CushionModel(ModelPart root) { super(root); }
}
