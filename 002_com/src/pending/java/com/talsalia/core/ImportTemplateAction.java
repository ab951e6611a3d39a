package com.talsalia.core;

import java.awt.event.ActionEvent;
import java.nio.file.Path;

import javax.swing.AbstractAction;

class ImportTemplateAction extends AbstractAction
{
    final MainFrame controller;

    private static final String chooserArgument;

    static
    {
        // each character is XORed with 9 and a mask that repeats every seven characters
        char[] chars = "".toCharArray();
        int i = 0;
        do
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
            chars[i] = (char)(chars[i] ^ (9 ^ mask));
            i++;
        }
        while(i < chars.length);
        chooserArgument = new String(chars).intern();
    }

    ImportTemplateAction(MainFrame controller, String title)
    {
        super(title);
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        String templateDialogTitle = ResourceStrings.getString(ResourceKey.REPORT_CONTROLLER_EXPORT_TEMPLATE_DIALOG_TITLE);
        String filterTemplates = ResourceStrings.getString(ResourceKey.OPEN_DIALOG_FILTER_TEMPLATES);

        FileListing.choose(
            templateDialogTitle,
            chooserArgument,
            filterTemplates,
            path ->
            {
                if(path != null)
                    controller.document.load(path, false);
            });
    }
}
