package zendesk.messaging;

/**
 * Each constant identifies a string resource passed to Resources.getString or Context.getString.
 * The number must match the packaged resource table, or the lookup throws
 * Resources.NotFoundException or returns another text. As static final ints, the values are copied
 * into calling classes when those classes are compiled, so callers keep the old number until they
 * are rebuilt.
 */
public final class R$string {
  public static final int zui_attachment_indicator_accessibility = 2131952813;
  public static final int zui_attachment_indicator_n_attachments_selected_accessibility = 2131952814;
  public static final int zui_attachment_indicator_no_attachments_selected_accessibility = 2131952815;
  public static final int zui_attachment_indicator_one_attachments_selected_accessibility = 2131952816;
  public static final int zui_button_label_no = 2131952818;
  public static final int zui_button_label_yes = 2131952819;
  public static final int zui_cell_text_suggested_article_header = 2131952820;
  public static final int zui_cell_text_suggested_articles_header = 2131952821;
  public static final int zui_default_bot_name = 2131952822;
  public static final int zui_dialog_email_error = 2131952823;
  public static final int zui_dialog_email_hint = 2131952824;
  public static final int zui_hint_type_message = 2131952828;
  public static final int zui_label_reconnecting = 2131952833;
  public static final int zui_label_reconnecting_failed = 2131952834;
  public static final int zui_label_send = 2131952835;
  public static final int zui_label_tap_retry = 2131952837;
  public static final int zui_message_log_article_opened_formatter = 2131952838;
  public static final int zui_message_log_article_suggestion_message = 2131952839;
  public static final int zui_message_log_attachment_sending_failed = 2131952840;
  public static final int zui_message_log_default_visitor_name = 2131952841;
  public static final int zui_message_log_message_attachment_type_not_supported = 2131952842;
  public static final int zui_message_log_message_attachments_not_supported = 2131952843;
  public static final int zui_message_log_message_failed_to_send = 2131952844;
  public static final int zui_message_log_message_file_exceeds_max_size = 2131952845;
  public static final int zui_message_log_transfer_option_selection_formatter = 2131952846;
  public static final int zui_toolbar_title = 2131952848;
  public static final int zui_unable_open_file = 2131952849;
}
