/*
 * Base for the ink add, delete and modify undo records. It holds the AnnotHandler they call and
 * extends the inherited snapshot methods so that the ink-specific data travels with the common
 * fields. setCurrentValue fills mDatas, the state that IA_Annot.setProperties uses when
 * useOldValue is false. setOldValue fills mOldDatas, used when it is true. Each can take its
 * values from a live annotation or from an attribute set.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_UndoItem;

abstract class IA_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;

	IA_UndoItem(AnnotHandler annotHandler) {
		mAnnotHandler = annotHandler;
	}

	/**
	 * Handler that the subclasses' undo and redo methods call to add, remove or modify the
	 * annotation.
	 */
	protected AnnotHandler mAnnotHandler;

	/**
	 * Captures the full ink state: the type, copies of the points, pressures and path, and the
	 * flags list. The cast requires an IA_Annot; any other DM_Annot throws ClassCastException.
	 */
	@Override
    public void setCurrentValue(DM_Annot pdfAnnot) {
        super.setCurrentValue(pdfAnnot);
        IA_Annot inkAnnot = (IA_Annot)pdfAnnot;
        InkDataHelper.setInkType(mDatas, inkAnnot.getInkType());
        InkDataHelper.setInkList(mDatas, InkDataHelper.copyInkList(inkAnnot.getInkList()));
        InkDataHelper.setPressureList(mDatas, InkDataHelper.copyPressureList(inkAnnot.getPressureList()));
        InkDataHelper.setPsiPath(mDatas, InkDataHelper.copyPsiPath(inkAnnot.getPsiPath()));
        InkDataHelper.setPsiPathFlags(mDatas, inkAnnot.getPsiPathFlags());
    }

	@Override
	public void setOldValue(DM_Annot pdfAnnot) {
        super.setOldValue(pdfAnnot);
        IA_Annot inkAnnot = (IA_Annot)pdfAnnot;
        InkDataHelper.setInkType(mOldDatas, inkAnnot.getInkType());
        InkDataHelper.setInkList(mOldDatas, InkDataHelper.copyInkList(inkAnnot.getInkList()));
        InkDataHelper.setPressureList(mOldDatas, InkDataHelper.copyPressureList(inkAnnot.getPressureList()));
        InkDataHelper.setPsiPath(mOldDatas, InkDataHelper.copyPsiPath(inkAnnot.getPsiPath()));
        InkDataHelper.setPsiPathFlags(mOldDatas, inkAnnot.getPsiPathFlags());
	}

	/**
	 * Only the ink list is captured from attributes, and only when bit 0x200000000 of the supplied
	 * mask is set, matching IA_Annot.setProperties(AnnotAttributes). The type, pressures and path
	 * stay as they were in mDatas.
	 */
	@Override
	public void setCurrentValue(AnnotAttributes attr) {
		super.setCurrentValue(attr);
		if (attr instanceof InkProperties) {
			InkProperties inkAttr = (InkProperties) attr;
			if ((attr.suppliedProperties() & 0x200000000L) != 0L) {
				InkDataHelper.setInkList(mDatas, InkDataHelper.copyInkList(inkAttr.getInkList()));
			}
		}
	}

	/**
	 * Same rule as the attribute form of setCurrentValue, but writing into mOldDatas.
	 */
	@Override
	public void setOldValue(AnnotAttributes attr) {
		super.setOldValue(attr);
		if (attr instanceof InkProperties) {
            InkProperties inkAttr = (InkProperties) attr;
            if ((attr.suppliedProperties() & 0x200000000L) != 0L) {
                InkDataHelper.setInkList(mOldDatas, InkDataHelper.copyInkList(inkAttr.getInkList()));
            }
        }
	}

	@Override
	public String getDescription() {
		return null;
	}
}
