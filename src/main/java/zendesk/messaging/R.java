package zendesk.messaging;

public final class R {
  /**
   * Each constant is the number Android uses to match a view's android:id in a layout and to find
   * that view with findViewById. It must equal the id in the resource table the app ships with, or
   * lookups return null or a different view. Every value here is distinct; if two names shared one
   * number, their views could not be told apart. Because the fields are static final ints, other
   * classes copy the values in when they are compiled, so a changed number reaches them only after
   * they are rebuilt.
   */
  public static final class id {
    public static final int attachments_indicator_bottom_border = 2131361998;
    public static final int attachments_indicator_counter = 2131361999;
    public static final int attachments_indicator_icon = 2131362000;
    public static final int inner_circle = 2131362799;
    public static final int input_box_attachments_indicator = 2131362801;
    public static final int input_box_input_text = 2131362802;
    public static final int input_box_send_btn = 2131362803;
    public static final int zui_action_option_name = 2131364475;
    public static final int zui_agent_message_cell_text_field = 2131364476;
    public static final int zui_answer_bot_action_options_header = 2131364477;
    public static final int zui_article_snippet = 2131364479;
    public static final int zui_article_title = 2131364480;
    public static final int zui_cell_action_options_container = 2131364483;
    public static final int zui_cell_file_app_icon = 2131364490;
    public static final int zui_cell_file_container = 2131364491;
    public static final int zui_cell_file_description = 2131364492;
    public static final int zui_cell_file_upload_progress = 2131364493;
    public static final int zui_cell_label_message = 2131364494;
    public static final int zui_cell_label_supplementary_label = 2131364495;
    public static final int zui_cell_label_text_field = 2131364496;
    public static final int zui_cell_status_view = 2131364497;
    public static final int zui_cell_typing_indicator_image = 2131364498;
    public static final int zui_dialog_input = 2131364500;
    public static final int zui_dialog_input_layout = 2131364501;
    public static final int zui_dialog_message = 2131364502;
    public static final int zui_dialog_negative_button = 2131364503;
    public static final int zui_dialog_positive_button = 2131364504;
    public static final int zui_dialog_title = 2131364505;
    public static final int zui_end_user_message_cell_text_field = 2131364506;
    public static final int zui_failed_message_delete = 2131364507;
    public static final int zui_failed_message_retry = 2131364508;
    public static final int zui_file_cell_name = 2131364509;
    public static final int zui_first_article_suggestion = 2131364510;
    public static final int zui_header_article_suggestions = 2131364511;
    public static final int zui_image_cell_image = 2131364512;
    public static final int zui_input_box = 2131364513;
    public static final int zui_lost_connection_button = 2131364514;
    public static final int zui_lost_connection_label = 2131364515;
    public static final int zui_lost_connection_view = 2131364516;
    public static final int zui_message_copy = 2131364517;
    public static final int zui_progressBar = 2131364519;
    public static final int zui_recycler_view = 2131364521;
    public static final int zui_response_option_text = 2131364522;
    public static final int zui_response_options_recycler = 2131364523;
    public static final int zui_second_article_suggestion = 2131364524;
    public static final int zui_system_message_text = 2131364525;
    public static final int zui_third_article_suggestion = 2131364526;
    public static final int zui_toolbar = 2131364527;
    public static final int zui_view_input_box = 2131364529;
    public static final int zui_view_messaging = 2131364530;
  }

  /**
   * Each constant identifies a string resource passed to Resources.getString or Context.getString.
   * The number must match the packaged resource table, or the lookup throws
   * Resources.NotFoundException or returns another text. As static final ints, the values are copied
   * into calling classes when those classes are compiled, so callers keep the old number until they
   * are rebuilt.
   */
  public static final class string {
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
}
