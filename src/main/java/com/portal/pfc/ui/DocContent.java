package com.portal.pfc.ui;

import javax.swing.text.GapContent;

/**
 * The storage of a PFC text document: the content that DecimalContent
 * builds its number editing on.
 */
class DocContent extends GapContent {
}
