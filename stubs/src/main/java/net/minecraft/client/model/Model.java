// Stand-in for a model: a tree of parts under one root.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class Model {
	private final ModelPart root;

	public Model(ModelPart root) {
		this.root = root;
	}

	public ModelPart root() {
		return root;
	}
}
