package unnamed;

/**
 * The four bullet kinds of a DrawingML paragraph: buNone, buAutoNum, buChar and buBlip.
 */
public enum BulletType {
	TextBulletType_buNone,
	TextBulletType_buAutoNum,
	TextBulletType_buChar,
	TextBulletType_buBlip
}
