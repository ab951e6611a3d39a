/*
 * Swing action that opens a file chooser for templates and hands any path it returns to the
 * watermark editor's flags as their new source. The chooser's second argument is a string decoded
 * once at class load by XORing each character with a key chosen by its position.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;
import java.nio.file.Path;

import javax.swing.AbstractAction;

import com.talsalia.core.controls.wedit.WatermarkEdit;

class ImportTemplateAction extends AbstractAction
{
    final WatermarkEdit controller;

    /**
     * Built once in the static block and interned, then passed unchanged to every
     * FileListing.choose call.
     */
    private static final String chooserArgument;

    static
    {
        // each character is XORed with 9 and a mask that repeats every seven characters
        char[] chars = "".toCharArray();
        int i = 0;
        // The length is checked before the body runs, so an array of length zero is left
        // untouched.
        while(i < chars.length)
        {
            int mask;
            switch(i % 7)
            {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 102;
                    break;
                case 4:
                    mask = 53;
                    break;
                case 5:
                    mask = 1;
                    break;
                default:
                    mask = 57;
                    break;
            }
            // Positions i and i+7 share a key, since both choose the same mask.
            chars[i] = (char)(chars[i] ^ (9 ^ mask));
            i++;
        }
        chooserArgument = new String(chars).intern();
    }

    ImportTemplateAction(WatermarkEdit controller, String title)
    {
        super(title);
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        String templateDialogTitle = Messages.get(Labels.REPORT_CONTROLLER_EXPORT_TEMPLATE_DIALOG_TITLE);
        String filterTemplates = Messages.get(Labels.OPEN_DIALOG_FILTER_TEMPLATES);

        FileListing.choose(
            templateDialogTitle,
            chooserArgument,
            filterTemplates,
            path ->
            {
                // A null path gets no call, so setSource only ever receives a non-null path.
                if(path != null)
                    controller.getFlags().setSource(path, null);
            });
    }
}
